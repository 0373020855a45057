/*
 * Entry screen of a survey: it shows a start button and a close button, with the app's title bar,
 * footer bar, header image and settings button hidden. newInstance stores the customer flag and
 * the survey name as arguments, and onViewCreated copies them into fields. The start button then
 * uses those fields to replace this screen with SurveyFragment. Each resume logs an analytics view
 * event for the stored employee id.
 */
package com.qa.kahramaa.kahramaa.Survey.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Base.ui.views.TitleBar;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import roboguice.inject.InjectView;

/**
 * Welcome screen shown before a survey starts.
 */
public class SurveyWelcomeFragment extends BaseFragment {


    @InjectView(R.id.survey_welcome_btn)
    AnyTextView survey_welcome_btn;
    @InjectView(R.id.close_button)
    ImageView close_button;



    boolean isEnglish = false;
    boolean isCustomer = false;
    /**
     * Read from the arguments in onViewCreated and passed unchanged to SurveyFragment when the
     * start button is tapped.
     */
    private String surveyName = "";

    /**
     * Argument keys; newInstance writes SURVEY_NAME and IS_CUSTOMER.
     */
    public static String SURVEY_NAME = "surveyName";

    public static String IS_CUSTOMER = "isCustomer";
    public static String LANG = "lang";
    /*Constructor*/

    public SurveyWelcomeFragment() {

    }


    public static SurveyWelcomeFragment newInstance(boolean isCustomer, String surveyName) {

        SurveyWelcomeFragment surveyFragment = new SurveyWelcomeFragment();

        Bundle args = new Bundle();
        args.putBoolean(IS_CUSTOMER, isCustomer);
        // Bundle.putString accepts null, so a null name reaches SurveyFragment as null.
        args.putString(SURVEY_NAME, surveyName);

        surveyFragment.setArguments(args);

        return surveyFragment;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs before the view can receive taps, so the fields are set before
        // onClick reads them. A missing boolean key reads as false, and a missing string reads as
        // null.
        isEnglish = getArguments().getBoolean(LANG);
        isCustomer = getArguments().getBoolean(IS_CUSTOMER);
        surveyName = getArguments().getString(SURVEY_NAME);

        getFooterBar().hideFooterBar();

        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();


    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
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

        return inflater.inflate(R.layout.survey_welcome_fragment, null);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs only when an employee id is stored and parses as an int. Any failure is printed
            // and does not stop resume.
            if (prefHelper.getEmpId() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.sur_welcome), Integer.parseInt(prefHelper.getEmpId()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        survey_welcome_btn.setOnClickListener(this);
        close_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.survey_welcome_btn:
                // Only customers move on to the survey; for everyone else a tap on the start
                // button does nothing. This screen is popped first, and then SurveyFragment is
                // added with the same customer flag and survey name.
                if(isCustomer){
                    getDockActivity().popFragment();
                    getDockActivity().addDockableFragment(SurveyFragment.newInstance(isCustomer,surveyName));
                }
                break;

            case R.id.close_button:
                // Closing skips the survey without opening anything else.
                getDockActivity().popFragment();
                break;

            default:
                break;

        }
    }


}
