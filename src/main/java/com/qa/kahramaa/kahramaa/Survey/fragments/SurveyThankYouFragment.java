/*
 * Closing screen of a survey flow: it hides the app's title bar, footer bar, header image and
 * settings button, and its close button pops it off the dock activity's stack. newInstance puts
 * the customer flag into the arguments bundle, and onViewCreated reads that flag back along with a
 * language flag. Each time the screen resumes it logs an analytics view event tagged with the
 * stored employee id.
 */
package com.qa.kahramaa.kahramaa.Survey.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Base.ui.views.TitleBar;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

/**
 * Thank-you screen shown at the end of a survey.
 */
public class SurveyThankYouFragment extends BaseFragment {

    @InjectView(R.id.close_button)
    ImageView close_button;

    String imgName = "";
    boolean isEnglish = false;
    boolean isCustomer = false;
    boolean isLast = false;

    /**
     * Argument keys; newInstance writes IS_CUSTOMER only.
     */
    public static String IS_CUSTOMER = "isCustomer";
    public static String LANG = "lang";



    /*Constructor*/

    public SurveyThankYouFragment() {

    }


    public static SurveyThankYouFragment newInstance(boolean isCustomer) {

        SurveyThankYouFragment surveyFragment = new SurveyThankYouFragment();

        Bundle args = new Bundle();
        args.putBoolean(IS_CUSTOMER, isCustomer);

        surveyFragment.setArguments(args);

        return surveyFragment;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null, which holds when the fragment is built by newInstance;
        // a key that was never put reads as false.
        isEnglish = getArguments().getBoolean(LANG);
        isCustomer = getArguments().getBoolean(IS_CUSTOMER);

        // The footer is hidden here and again in setFooterBar, so it stays hidden whichever of the
        // two calls the host makes last.
        getFooterBar().hideFooterBar();

        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();


    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        // Hidden as soon as the host hands the title bar over, so the screen never shows with the
        // header.
        titleBar.hideTitleBar();
    }

    @Override
    public void setFooterBar(FooterBar footerBar) {
        super.setFooterBar(footerBar);
        footerBar.hideFooterBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null root, the layout's root layout_* attributes are not resolved against the
        // container.
        return inflater.inflate(R.layout.survey_thanku_fragment, null);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs only when an employee id is stored. The id must parse as an int, and a
            // NumberFormatException or any other failure is caught and printed so that resume
            // carries on.
            if (prefHelper.getEmpId() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.sur_frag_thank), Integer.parseInt(prefHelper.getEmpId()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // The fragment itself is the listener, and onClick dispatches on the view id.
        close_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {

            case R.id.close_button:
                // Only a pop happens and no new screen is added, so the survey flow ends here.
                getDockActivity().popFragment();
                break;

            default:
                break;

        }
    }


}
