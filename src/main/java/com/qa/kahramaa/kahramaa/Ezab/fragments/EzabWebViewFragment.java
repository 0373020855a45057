package com.qa.kahramaa.kahramaa.Ezab.fragments;

import android.annotation.SuppressLint;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.EserviceNew.fragments.TermsConditionDialogFragment;

/**
 * Full-screen dialog showing the Ezab template document in a web view; the terms dialog of the
 * e-services with no Qatari notice.
 */
@SuppressLint("ValidFragment")
public class EzabWebViewFragment extends TermsConditionDialogFragment {

    public EzabWebViewFragment(DockActivity activity, String link) {
        super(activity, link, false);
    }
}
