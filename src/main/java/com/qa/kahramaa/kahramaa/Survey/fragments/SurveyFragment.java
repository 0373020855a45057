/*
 * Runs a survey screen that asks several questions one at a time. It fetches the questions for the
 * survey name in its arguments and shows a row of step indicators. Each question takes one answer
 * from five face options or a comment option. The fetched data goes through a Gson round trip into
 * questionListArray. qCount points at the question on screen, and surveyItemList gains one
 * SurveyItem each time Continue is accepted. On the last question Continue submits the whole list
 * with the stored employee credentials. Success replaces this screen with a thank-you screen,
 * while any failure removes the last answer so Continue can resend it.
 */
package com.qa.kahramaa.kahramaa.Survey.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.FooterBar;
import com.qa.kahramaa.kahramaa.Base.ui.views.TitleBar;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Survey.beans.FetchQuestionBean;
import com.qa.kahramaa.kahramaa.Survey.beans.SubmitSurveyBean;
import com.qa.kahramaa.kahramaa.Survey.beans.SubmitSurveyResponse;
import com.qa.kahramaa.kahramaa.Survey.beans.SurveyFormat;
import com.qa.kahramaa.kahramaa.Survey.beans.SurveyItem;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class SurveyFragment extends BaseFragment {

    @InjectView(R.id.rl_survey)
    RelativeLayout surveyLayout;

    @InjectView(R.id.ll_bad_image)
    LinearLayout ll_bad_image;

    @InjectView(R.id.ll_unsatisfied_image)
    LinearLayout ll_unsatisfied_image;

    @InjectView(R.id.ll_okay_image)
    LinearLayout ll_okay_image;

    @InjectView(R.id.ll_good_image)
    LinearLayout ll_good_image;

    @InjectView(R.id.ll_great_image)
    LinearLayout ll_great_image;
    @InjectView(R.id.great_image)
    ImageView great_image;
    @InjectView(R.id.bad_image)
    ImageView bad_image;
    @InjectView(R.id.unsatisfied_image)
    ImageView unsatisfied_image;
    @InjectView(R.id.okay_image)
    ImageView okay_image;
    @InjectView(R.id.good_image)
    ImageView good_image;
    @InjectView(R.id.step_layout)
    LinearLayout step_layout;
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.questions)
    AnyTextView questions;
    @InjectView(R.id.question_radio)
    RadioButton question_radio;
    @InjectView(R.id.question_radio_text)
    AnyTextView question_radio_text;
    @InjectView(R.id.questions_text)
    AnyTextView questions_text;
    @InjectView(R.id.survey_continue_button)
    AnyTextView survey_continue_button;
    /**
     * One step indicator per question, indexed like questionListArray; created in setStepView, so
     * it is null until questions have loaded.
     */
    ImageView[] imageViews;
    boolean isEnglish = false, isCustomer = false;
    public static String LANG = "lang", IS_CUSTOMER = "isCustomer", SURVEY_NAME = "surveyName";
    int SPILIT_INDEX = 4;
    /**
     * One params object, reused by every step indicator that setStepView creates.
     */
    LinearLayout.LayoutParams params;
    private String surveyName = "";

    /**
     * Answer for the question on screen; empty means nothing is chosen and blocks Continue. It
     * holds either a face option's localized label or the literal Comment.
     */
    private String selectedOption = "";
    /**
     * Zero-based index into questionListArray and imageViews; set to 0 in setStepView and
     * increased only by changeQuestions.
     */
    private int qCount;

    /**
     * Packs the customer flag and survey name into the arguments that onViewCreated reads back.
     */
    public static SurveyFragment newInstance(boolean isCustomer, String surveyName) {
        SurveyFragment mFragment = new SurveyFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(IS_CUSTOMER, isCustomer);
        mBundle.putString(SURVEY_NAME, surveyName);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    /**
     * Both lists are replaced by new empty lists on every successful fetch, before any answer is
     * saved into surveyItemList.
     */
    List<SurveyFormat.SurveyQuestionsWebResponse> questionListArray;
    ArrayList<SurveyItem> surveyItemList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isEnglish = getArguments().getBoolean(LANG);
        isCustomer = getArguments().getBoolean(IS_CUSTOMER);
        surveyName = getArguments().getString(SURVEY_NAME);
        getTitleBar().setTitleBarBackgroundColor(getResources().getColor(R.color.employee_purple_text_color));
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.customer_satisfaction_survey_text));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // The light font is loaded from assets and applied only to the comment radio button.
        Typeface custom_font = Typeface.createFromAsset(getDockActivity().getAssets(),
                "fonts/Myriad-Pro-Light.ttf");
        question_radio.setTypeface(custom_font);
        setDefaults();
        setListeners();
        getSurveyQuestions();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (prefHelper.getEmpId() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.sur_frag), Integer.parseInt(prefHelper.getEmpId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs questionListArray already filled. An empty list makes get(0) throw, and the fetch
     * callback catches that and hides the survey layout. It adds one indicator per question, each
     * with weight 1.0 and a 20 px left margin, so 4 questions give 4 indicators in step_layout.
     */
    protected void setStepView() {
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageViews = new ImageView[questionListArray.size()];
        for (int i = 0; i < questionListArray.size(); i++) {
            imageViews[i] = new ImageView(getDockActivity());
            imageViews[i].setBackgroundResource(
                    R.drawable.steps_indicator
            );
            imageViews[i].setId(View.generateViewId());
            params.weight = 1.0f;
            params.setMargins(20, 0, 0, 0);
            imageViews[i].setLayoutParams(params);
            step_layout.addView(imageViews[i]);
        }
        // Starts the survey at index 0, labels it as question 1 and lights the first indicator.
        qCount = 0;
        questions.setText(getString(R.string.survey_question) + " " + Integer.toString(1));
        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            questions_text.setText(questionListArray.get(0).getQuestionEN());
        else
            questions_text.setText(questionListArray.get(0).getQuestionAR());
        imageViews[qCount]
                .setBackgroundResource(R.drawable.steps_indicator_active);
    }

    /**
     * Puts all five faces back to their inactive images. It runs on load, on each new question and
     * when the comment option is picked, so no face stays highlighted.
     */
    protected void setDefaults() {
        bad_image.setBackgroundResource(R.drawable.bad_face);
        unsatisfied_image.setBackgroundResource(R.drawable.unsatisfied_face);
        okay_image.setBackgroundResource(R.drawable.okay_face);
        good_image.setBackgroundResource(R.drawable.good_face);
        great_image.setBackgroundResource(R.drawable.great_face);
    }

    /**
     * The caller must make sure another question exists (qCount + 1 < size), because qCount is
     * increased before it indexes imageViews and questionListArray. Earlier indicators stay
     * active, so the row fills up as the user advances. With 3 questions, the first Continue moves
     * qCount to 1 and keeps the radio. The second moves it to 2, where size 3 equals qCount + 1,
     * so the button turns to Finish and question_radio_text replaces the radio.
     */
    private void changeQuestions() {
        setDefaults();
        qCount++;
        // Clears a comment choice left over from the previous question.
        question_radio.setChecked(false);
        imageViews[qCount]
                .setBackgroundResource(R.drawable.steps_indicator_active);
        questions.setText(getString(R.string.survey_question) + " " + Integer.toString(qCount + 1));

        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
            questions_text.setText(questionListArray.get(qCount).getQuestionEN());
        else
            questions_text.setText(questionListArray.get(qCount).getQuestionAR());
        question_radio.setVisibility(View.VISIBLE);
        if (questionListArray.size() == qCount + 1) {
            survey_continue_button.setText(getString(R.string.survey_finish));
            question_radio.setVisibility(View.GONE);
            question_radio_text.setVisibility(View.VISIBLE);
        } else {
            question_radio.setVisibility(View.VISIBLE);
            question_radio_text.setVisibility(View.GONE);
        }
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
        return inflater.inflate(R.layout.survey_fragment, null);
    }

    @Override
    protected void setListeners() {
        survey_continue_button.setOnClickListener(this);
        question_radio.setOnClickListener(this);
        ll_bad_image.setOnClickListener(this);
        ll_unsatisfied_image.setOnClickListener(this);
        ll_okay_image.setOnClickListener(this);
        ll_good_image.setOnClickListener(this);
        ll_great_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_bad_image:
                question_radio.setChecked(false);
                bad_image.setBackgroundResource(R.drawable.bad_face_active);
                unsatisfied_image.setBackgroundResource(R.drawable.unsatisfied_face);
                okay_image.setBackgroundResource(R.drawable.okay_face);
                good_image.setBackgroundResource(R.drawable.good_face);
                great_image.setBackgroundResource(R.drawable.great_face);
                selectedOption = getString(R.string.strongly_disagree_text);
                break;

            case R.id.ll_unsatisfied_image:
                question_radio.setChecked(false);
                bad_image.setBackgroundResource(R.drawable.bad_face);
                unsatisfied_image.setBackgroundResource(R.drawable.unsatisfied_face_active);
                okay_image.setBackgroundResource(R.drawable.okay_face);
                good_image.setBackgroundResource(R.drawable.good_face);
                great_image.setBackgroundResource(R.drawable.great_face);
                selectedOption = getString(R.string.disagree_text);

                break;
            case R.id.ll_okay_image:
                question_radio.setChecked(false);
                bad_image.setBackgroundResource(R.drawable.bad_face);
                unsatisfied_image.setBackgroundResource(R.drawable.unsatisfied_face);
                okay_image.setBackgroundResource(R.drawable.okay_face_active);
                good_image.setBackgroundResource(R.drawable.good_face);
                great_image.setBackgroundResource(R.drawable.great_face);
                selectedOption = getString(R.string.not_sure_text);
                break;
            case R.id.ll_good_image:
                question_radio.setChecked(false);
                bad_image.setBackgroundResource(R.drawable.bad_face);
                unsatisfied_image.setBackgroundResource(R.drawable.unsatisfied_face);
                okay_image.setBackgroundResource(R.drawable.okay_face);
                good_image.setBackgroundResource(R.drawable.good_face_active);
                great_image.setBackgroundResource(R.drawable.great_face);
                selectedOption = getString(R.string.agree_text);
                break;
            case R.id.ll_great_image:
                question_radio.setChecked(false);
                bad_image.setBackgroundResource(R.drawable.bad_face);
                unsatisfied_image.setBackgroundResource(R.drawable.unsatisfied_face);
                okay_image.setBackgroundResource(R.drawable.okay_face);
                good_image.setBackgroundResource(R.drawable.good_face);
                great_image.setBackgroundResource(R.drawable.great_face_active);
                selectedOption = getString(R.string.strongly_agree_text);
                break;
            case R.id.question_radio:
                setDefaults();
                // Stored as this fixed word rather than a localized string.
                selectedOption = "Comment";
                break;
            case R.id.survey_continue_button:
                // A chosen answer is saved under the current qCount before anything moves. On the
                // last question the list is submitted and selectedOption is left set, so after a
                // failed submit removes that item, pressing Continue saves it again and resends.
                // Otherwise the next question is shown and the choice is cleared.
                if (!TextUtils.isEmpty(selectedOption)) {
                    saveSurveyItem();
                    if (questionListArray.size() == qCount + 1)
                        submitEmployeeSurvey();
                    else {
                        changeQuestions();
                        selectedOption = "";
                    }
                } else {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.survey_choose_options), Snackbar.LENGTH_LONG, null, null);
                }
                break;
        }
    }

    private void changeStatusFeedbackText(boolean status) {
    }


    /**
     * Only ever called with true, once questions have loaded.
     */
    private void changeStatusSubmit(boolean status) {
        if (status)
            survey_continue_button.setEnabled(true);
        else
            survey_continue_button.setEnabled(false);
    }

    /**
     * Shows the loading state, then requests the questions for surveyName. Both callbacks check
     * that the fragment is still attached before they touch any views, because the reply can
     * arrive after the user has left.
     */
    private void getSurveyQuestions() {
        loadingStarted();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        FetchQuestionBean fetchQuestionBean = new FetchQuestionBean(surveyName);
        webServiceEmployee.getEmpSurveyQuestions(fetchQuestionBean, new Callback<Object>() {

            @Override
            public void success(Object mResponse, Response response) {
                // All success handling, including loadingFinished, runs only when an employee id
                // is stored and the fragment is attached.
                if (prefHelper.getEmpId() != null && getActivity() != null && isAdded()) {

                    loadingFinished();
                    // The callback is typed Object, so the parsed response is turned back into
                    // JSON and parsed again as SurveyFormat.
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(mResponse);
                    questionListArray = new ArrayList();
                    surveyItemList = new ArrayList();
                    SurveyFormat surveyFormat = gson.fromJson(jsonString, SurveyFormat.class);

                    // A HasRows value of false, including when the key is missing, hides the
                    // survey area and shows the no-questions message.
                    if (surveyFormat.isHasRows()) {
                        // A null Data list (from the for-each) or an empty one (from get(0) in
                        // setStepView) throws here. The catch hides the survey instead of
                        // crashing.
                        try {
                            changeStatusSubmit(true);
                            changeStatusFeedbackText(true);
                            for (SurveyFormat.SurveyQuestionsWebResponse question : surveyFormat.getData()) {
                                questionListArray.add(question);

                            }
                            setStepView();
                        } catch (Exception e) {
                            surveyLayout.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    } else {
                        surveyLayout.setVisibility(View.GONE);
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.survey_no_question), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or server failure hides the survey area, so there is nothing left to
                // answer on this screen.
                if (getActivity() != null && isAdded()) {
                    loadingFinished();
                    surveyLayout.setVisibility(View.GONE);
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }


    /**
     * Called only after the last answer has been saved, so the body carries one item per question.
     * On errorCode 0 this fragment is popped and the thank-you screen added, passing the customer
     * flag along.
     */
    private void submitEmployeeSurvey() {
        loadingStarted();
        WebServiceEmployee webServiceEmployee = WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "");
        webServiceEmployee.submitEmployeeSurvey(getSubmitSurveyBean(), new Callback<Object>() {

            @Override
            public void success(Object mResponse, Response response) {
                if (getActivity() == null || !isAdded())
                    return;
                loadingFinished();
                Gson gson = new Gson();
                String jsonString = gson.toJson(mResponse);
                SubmitSurveyResponse submitSurveyResponse = gson.fromJson(jsonString, SubmitSurveyResponse.class);
                if (submitSurveyResponse.getErrorCode() == 0) {
                    getDockActivity().popFragment();
                    getDockActivity().addDockableFragment(SurveyThankYouFragment.newInstance(isCustomer));
                } else {
                    // drop the answer saved for the last question so it can be submitted again
                    surveyItemList.remove(surveyItemList.size() - 1);
                    // Picks the English message when the app language is en, and the other message
                    // for any other language.
                    String ErrorMsg = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? submitSurveyResponse.getENErrorMessage() : submitSurveyResponse.getARErrorMessage();
                    UIHelper.showSnackBar(coordinatorLayout, ErrorMsg, Snackbar.LENGTH_LONG, null, null);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null && isAdded()) {
                    loadingFinished();
                    // A transport failure rolls back the last saved answer as well. With 3
                    // questions the list drops back to 2 items, and the next Continue rebuilds it
                    // to 3.
                    surveyItemList.remove(surveyItemList.size() - 1);
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }


    /**
     * Must run before changeQuestions, since it pairs selectedOption with the id of question
     * qCount; run afterwards, it would attach the answer to the next question.
     */
    private void saveSurveyItem() {
        SurveyItem surveyItem = new SurveyItem(questionListArray.get(qCount).getQuestionId(), selectedOption);
        surveyItemList.add(surveyItem);
    }

    /**
     * Hands over surveyItemList itself rather than a copy, so the rollback in the submit callbacks
     * edits the same list that a retry sends.
     */
    private SubmitSurveyBean getSubmitSurveyBean() {
        return new SubmitSurveyBean(prefHelper.getEmpUserCredential().getUsername(), prefHelper.getEmpUserCredential().getPassword(), surveyName, surveyItemList);
    }

}
