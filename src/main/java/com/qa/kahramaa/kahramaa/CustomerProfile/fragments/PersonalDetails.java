/*
 * Shows the customer's QID, customer number and IBAN in three fields, each given a grey box
 * background. Values come from the bean passed through newInstance. When that bean is null, the
 * code falls back to the user stored in prefHelper, which fills only the customer number and IBAN
 * and leaves the user-name field empty. A missing or empty IBAN shows the iban_msg string instead.
 * A screen event is sent to analytics on each resume when a stored user is present.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerBeanData;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

public class PersonalDetails extends BaseFragment {

    @InjectView(R.id.et_title_user_name)
    private AnyEditTextView et_title_user_name;

    @InjectView(R.id.et_title_customer_number)
    private AnyEditTextView et_title_customer_number;

    @InjectView(R.id.et_title_iban)
    private AnyEditTextView et_title_iban;


    /**
     * Same key string the host fragment uses for its own bundle; newInstance and onViewCreated
     * must agree on it.
     */
    public static String CUS = "CUST";
    CustomerBeanData conInfo;

    public static PersonalDetails newInstance(CustomerBeanData customerBeanData) {
        PersonalDetails myFragment = new PersonalDetails();
        Bundle args = new Bundle();
        args.putSerializable(CUS, customerBeanData);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_details, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // A null bean is allowed here; setData then switches to the stored user.
        conInfo = (CustomerBeanData) getArguments().getSerializable(CUS);
        setData();
    }
    @Override
    public void onResume() {
        super.onResume();

        // Analytics errors are printed and swallowed so resuming never fails; the event is logged
        // only when stored user data exists.
        try {
            String eventName = "";
            if(null != prefHelper.getConUser()
                    && prefHelper.getConUser().getData() != null){
                eventName = getString(R.string.personal_details);
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), eventName, prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View view) {

    }

    private void setData() {
        et_title_user_name.setBackgroundResource(R.drawable.box_border_grey);
        et_title_customer_number.setBackgroundResource(R.drawable.box_border_grey);
        et_title_iban.setBackgroundResource(R.drawable.box_border_grey);
        // Any exception, for example a bean whose getData returns null, is printed, and the fields
        // after the failing call stay unset.
        try {
            if (conInfo != null) {
                et_title_user_name.setText(conInfo.getData().getQID());
                // String.valueOf makes sure text is set: if the number is an int, passing it
                // straight in would pick the setText(int) overload that looks up a resource id.
                et_title_customer_number.setText(String.valueOf(conInfo.getData().getCustomerNumber()));
                // Null and zero-length IBANs are treated alike and both get the placeholder.
                if (conInfo.getData().getIBAN() != null && conInfo.getData().getIBAN().length() > 0) {
                    et_title_iban.setText(conInfo.getData().getIBAN());
                } else {
                    et_title_iban.setText(R.string.iban_msg);
                }
            } else {
                // If getConUser itself returns null, this call throws and the catch below handles
                // it, leaving every field empty.
                if (prefHelper.getConUser().getData() != null) {
                    et_title_customer_number.setText(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()));
                    if (prefHelper.getConUser().getData().getIBAN() != null && prefHelper.getConUser().getData().getIBAN().length() > 0) {
                        et_title_iban.setText(prefHelper.getConUser().getData().getIBAN());
                    } else {
                        et_title_iban.setText(R.string.iban_msg);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
