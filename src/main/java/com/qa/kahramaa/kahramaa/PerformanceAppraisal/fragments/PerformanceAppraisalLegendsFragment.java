/*
 * Shows the signed-in employee's performance appraisal summary and lets them open the details,
 * start a discussion or accept it. The total score, manager comment, status, action date and
 * enable flag come from the cached appraisal response in prefHelper. onViewCreated sets up the
 * screen and then asks the server for section scores, which fill the score array handed to the
 * detail screen. After that call, unless the stored view action is "Y", a view record is posted.
 * Accepting shows a confirmation dialog and then an insert-noted request, whose answer shows a
 * success dialog that stores the employee action and pops the back stack, or an error dialog; an
 * empty actionDate is what allows both accept and discuss.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmpDirInfo;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalInsert;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalInsertNoted;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalScore;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.EmpAppraisalSectionScoreWebResponse;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.EmpAppraisalWebResponse;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.PerformanceAppraisalDiscussionWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class PerformanceAppraisalLegendsFragment extends BaseFragment {
    /**
     * Bundle keys used by newInstance; onViewCreated reads only CATEGORY and EMPID back, while the
     * appraisal flag and action are taken from prefHelper instead.
     */
    public static String CATEGORY = "category";
    public static String EMPID = "empID";
    public static String APPRAISAL_ALLOWED = "appr_allowed";
    public static String ACTION = "action";
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_view)
    TextView tv_view;
    @InjectView(R.id.tv_discuss)
    TextView tv_discuss;
    @InjectView(R.id.tv_accept)
    TextView tv_accept;
    @InjectView(R.id.ll_appraisal)
    LinearLayout ll_appraisal;
    @InjectView(R.id.tv_appraisal_score)
    TextView tv_appraisal_score;
    @InjectView(R.id.tv_appraisal_remarks)
    TextView tv_appraisal_remarks;
    String category;

    String empID;
    /**
     * Total score from the main appraisal response; the empty string means none was received, and
     * then prepareAppraisalData and setViewAppraisal fall back to the cached employee's total
     * score.
     */
    String totalScoreUpdated = "";
    /**
     * "Y" or "N", set in onViewCreated from the cached enable flag; setView shows the appraisal
     * block only for "Y".
     */
    String appraisalAllowed;
    /**
     * action is the cached appraisal status passed on to the detail and discussion screens; an
     * empty actionDate means the employee has not acted yet, and it is the value that gates accept
     * and discuss.
     */
    String action,actionDate;
    /**
     * Section scores, null until the section score request answers; then an empty 25-slot array on
     * an error code or missing data, or else the comma-split data, so "80,70,90" gives three
     * entries.
     */
    String score[];
    EmpAppraisalSectionScoreWebResponse appraisalScoreWebResponse;
    /**
     * Captured once in onViewCreated, so every submit date formatted later reports the moment the
     * view was created, not the moment a request is sent.
     */
    Calendar cal;
    SimpleDateFormat dateFormat;
    /**
     * Builds the fragment with its argument bundle; onViewCreated calls getArguments without a
     * null check, so the fragment has to be created through this method.
     */
    public static PerformanceAppraisalLegendsFragment newInstance(String category, String empId, String action,String appraisalAllowed) {
        PerformanceAppraisalLegendsFragment fragment = new PerformanceAppraisalLegendsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CATEGORY, category);
        bundle.putSerializable(EMPID, empId);
        bundle.putString(APPRAISAL_ALLOWED, appraisalAllowed);
        bundle.putSerializable(ACTION, action);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the title bar and field setup happen afterwards in
        // onViewCreated.
        View view = inflater.inflate(R.layout.fragment_performance_appraisal_legends, null);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configures the shared title and footer bars, which other screens also change, so they
        // are set again each time this view is created.
        this.getTitleBar().showTitleBar();
        this.getFooterBar().hideFooterBar();

        getTitleBar().setSubHeading(getString(R.string.performanceappr));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        empID=(String) getArguments().get(EMPID);

        // Each prefHelper.getPerformanceAppraisalWebResponse() read here assumes a cached response
        // exists; a null one would throw before the view is set up.
        appraisalAllowed=prefHelper.getPerformanceAppraisalWebResponse().getEnablePA()?"Y":"N";
        category=(String) getArguments().get(CATEGORY);
        action=prefHelper.getPerformanceAppraisalWebResponse().getPA_Status();
        actionDate=prefHelper.getPerformanceAppraisalWebResponse().getPA_ActionDate();
        // Shows the cached score and manager comment right away; a score of "85" is displayed as
        // "85%".
        setAppraisalData(prefHelper.getPerformanceAppraisalWebResponse().getTotal_PA_Score(),prefHelper.getPerformanceAppraisalWebResponse().getManagerComment());
        // Must follow the reads of appraisalAllowed and actionDate, since setView decides
        // visibility and button dimming from them.
        setView();
        // Runs last; the loading indicator it starts is ended either in its own callbacks or in
        // the callback of setViewAppraisal.
        getEmpAppraisalSectionScore(empID);
    }


    @Override
    public void onResume() {
        super.onResume();
        try {


            // Logs only when an employee id is stored; a non-numeric id makes parseInt throw,
            // which the catch absorbs so resuming continues.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.pa_legend), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void setListeners() {
        // The fragment itself is the listener, so all three taps arrive in onClick below.
        tv_view.setOnClickListener(this);
        tv_accept.setOnClickListener(this);
        tv_discuss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_view:
                // Remarks come from the displayed text, so they match whatever setAppraisalData
                // last showed.
                String remarks=tv_appraisal_remarks.getText().toString();
                // score is passed as it stands, so it is still null if the section score request
                // has not answered yet.
                getDockActivity().addDockableFragment(new AppraisalExpandableListFragment().newInstance(category,empID,score,remarks,action,appraisalAllowed));
                break;
            case R.id.tv_discuss:
                // The discussion screen opens only while actionDate is empty; otherwise the tap
                // does nothing, matching the dimmed buttons.
                if(TextUtils.isEmpty(actionDate)){
                    getDockActivity().addDockableFragment(PerformanceAppraisalDiscussionFragment.newInstance(category,empID,action));
                }
                break;
            case R.id.tv_accept:
                acceptAppraisal();
                break;
        }
    }

    /**
     * Shows the appraisal block only when appraisalAllowed is "Y" in any case, and within it dims
     * accept and discuss once an action date exists.
     */
    private void setView() {
        if (appraisalAllowed !=null && appraisalAllowed.equalsIgnoreCase("Y")) {
            ll_appraisal.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(actionDate)){
                setAcceptButtonStatus(true);
            }
            else{
                setAcceptButtonStatus(false);
            }
        }else {
            ll_appraisal.setVisibility(View.GONE);
        }
    }
    /**
     * Changes only the alpha; the buttons still receive clicks, and it is the actionDate checks in
     * onClick and acceptAppraisal that block them.
     */
    private void setAcceptButtonStatus(boolean enable){
        if(enable){
            tv_accept.setAlpha(1.0f);
            tv_discuss.setAlpha(1.0f);
        }
        else{
            tv_accept.setAlpha(0.2f);
            tv_discuss.setAlpha(0.2f);
        }
    }
    private void setAppraisalData(String totalScore, String managerComment){

        tv_appraisal_score.setText(totalScore + "%");
        tv_appraisal_remarks.setText(managerComment);
    }

    /**
     * Does nothing when an action date already exists; otherwise asks for confirmation before
     * anything is sent.
     */
    private void acceptAppraisal() {
        if(TextUtils.isEmpty(actionDate)){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String yes = getString(R.string.yes);
            String cancel=getString(R.string.cancel);
            String message = getString(R.string.areyousatisfied);

            alertDialogBuilder.setTitle(getString(R.string.performanceappr));
            alertDialogBuilder.setMessage(message);

            alertDialogBuilder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    // Reached only through the positive button, so the submit request always
                    // follows an explicit confirmation.
                    prepareAppraisalData();

                }
            });

            alertDialogBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            // Outside taps do not close the dialog, so the user must choose a button or press
            // back.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Collects the values for an accepted appraisal with action "Y"; empAppraisalInsert puts only
     * emp_ID into the request and uses action to pick the employee action it stores after success.
     */
    private void prepareAppraisalData() {

        String emp_ID = prefHelper.getEmpId();
        // English name when the app language is "en", Arabic otherwise; the cached employee user
        // needs at least one data entry or get(0) throws.
        String empName = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? prefHelper.getEmpUser().getData().get(0).getENG_NAME() : prefHelper.getEmpUser().getData().get(0).getARABIC_NAME();
        // With totalScoreUpdated still "" the cached total score is used; after a main appraisal
        // response it would hold that response's score.
        String ToltalScore="".equals(totalScoreUpdated)?prefHelper.getEmpUser().getData().get(0).getPA_TOTLA_SCORE() :totalScoreUpdated;
        String action="Y";
        String managerRemarks="";
        String employeeRemarks="";
        String submitDate=dateFormat.format(cal.getTime());
        String noted="N";

        empAppraisalInsert(emp_ID,empName,ToltalScore,action,managerRemarks,employeeRemarks,submitDate,noted);


    }

    /**
     * Fetches the main appraisal record; on error code 0 with at least one row it stores that
     * row's score in totalScoreUpdated and shows it, and with no rows it clears totalScoreUpdated.
     */
    private void getEmployeeAppraisalInfo(String employeeID) {
        loadingStarted();
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getEmployeeMainPA(new BeanEmpDirInfo(employeeID), new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                Gson gson = new Gson();

                EmpAppraisalWebResponse appraisalWebResponse = gson.fromJson(gson.toJson(result), EmpAppraisalWebResponse.class);
                try {
                    // Parsing through a double makes both "0" and "0.0" read as 0; a null or
                    // non-numeric code throws and lands in the catch.
                    Integer errorCode = Double.valueOf(Double.parseDouble(appraisalWebResponse.getErrorCode())).intValue();
                    if (errorCode == 0) {
                        if(appraisalWebResponse.getData().size()>0) {
                            totalScoreUpdated=appraisalWebResponse.getData().get(0).getTotalScore();
                            setAppraisalData(appraisalWebResponse.getData().get(0).getTotalScore(), appraisalWebResponse.getData().get(0).getManagerComment());
                        }
                        else{
                            totalScoreUpdated="";
                        }


                    }
                } catch (Exception e) {
                    loadingFinished();

                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();

                if (getDockActivity() == null || !isAdded()) {
                    return;
                }

                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                // A failed request dims accept and discuss, the same look as an appraisal already
                // acted on.
                setAcceptButtonStatus(false);
            }
        });
    }

    /**
     * Loads the per-section scores for the detail screen, then decides whether to post a view
     * record.
     */
    private void getEmpAppraisalSectionScore(String employeeID) {
        loadingStarted();
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getEmployeePerformanceAppraisalScore(new BeanEmpPerformanceAppraisalScore(employeeID), new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(result);
                appraisalScoreWebResponse = gson.fromJson(jsonResponse, EmpAppraisalSectionScoreWebResponse.class);


                try {
                    // Set before parsing so score is a non-null array even when the error code or
                    // data check fails.
                    score = new String[25];

                    Integer errorCode = Double.valueOf(Double.parseDouble(appraisalScoreWebResponse.getErrorCode())).intValue();
                    if (errorCode == 0 && appraisalScoreWebResponse.getData() != null) {

                        score = appraisalScoreWebResponse.getData().split(",");


                    }
                    // Success, a parse exception and a network failure all end the same way:
                    // unless the stored view action is "Y", setViewAppraisal posts a view record
                    // and finishes loading in its own callback; otherwise loading ends here.
                    if(!prefHelper.getEmpViewAction().equalsIgnoreCase("Y")) {
                        setViewAppraisal();
                    }
                    else{
                        loadingFinished();
                    }

                } catch (Exception e) {
                    if(!prefHelper.getEmpViewAction().equalsIgnoreCase("Y")) {
                        setViewAppraisal();
                    }
                    else{
                        loadingFinished();
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                if(!prefHelper.getEmpViewAction().equalsIgnoreCase("Y")) {
                    setViewAppraisal();
                }
                else{
                    loadingFinished();
                }

            }
        });
    }

    /**
     * Posts a view record with empty remarks and action, noted "N", and the submit date from cal;
     * the reply is not parsed and both callbacks only end the loading started by
     * getEmpAppraisalSectionScore.
     */
    private void setViewAppraisal() {

        String emp_ID = prefHelper.getEmpId();
        String empName = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? prefHelper.getEmpUser().getData().get(0).getENG_NAME() : prefHelper.getEmpUser().getData().get(0).getARABIC_NAME();
        String ToltalScore=prefHelper.getEmpUser().getData().get(0).getPA_TOTLA_SCORE();
        // Replaces the line above with the same fallback rule used in prepareAppraisalData.
        ToltalScore="".equals(totalScoreUpdated)?prefHelper.getEmpUser().getData().get(0).getPA_TOTLA_SCORE() :totalScoreUpdated;
        String employeeRemarks="";
        String managerRemarks="";
        String action="";
        String submitDate=dateFormat.format(cal.getTime());
        String noted="N";

        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getEmpPerformanceAppraisalViewInsert(new BeanEmpPerformanceAppraisalInsert(emp_ID, empName, ToltalScore, employeeRemarks, managerRemarks, action, submitDate, noted), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
            }


            @Override
            public void failure(RetrofitError error) {
                loadingFinished();

            }
        });

    }

    /**
     * action is final so the success dialog's listener can read it after this method returns; only
     * emp_ID is sent to the server.
     */
    private void empAppraisalInsert(String emp_ID, String employeeName, String toltalScore, final String action, String managerRemarks, String employeeRemarks, String submitDate, String noted) {
        loadingStarted();
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getEmployeePerformanceAppraisalInsertNoted(new BeanEmpPerformanceAppraisalInsertNoted(emp_ID), new Callback<Object>() {
            @Override
            public void success(Object result, Response response) {
                // Loading ends before parsing, so the catch below needs no loadingFinished of its
                // own.
                loadingFinished();
                Gson gson = new Gson();
                PerformanceAppraisalDiscussionWebResponse appraisalWebResponse = gson.fromJson(gson.toJson(result), PerformanceAppraisalDiscussionWebResponse.class);
                try {
                    Integer errorCode = Double.valueOf(Double.parseDouble(appraisalWebResponse.getErrorCode())).intValue();
                    if (errorCode == 0) {
                        // A true data flag means the submission was recorded; pressing OK stores
                        // "Y" when action is "Y" and "D" for any other value, then pops the back
                        // stack to entry 1.
                        if(appraisalWebResponse.isData()){
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String yes = getString(R.string.ok);
                            String message=getString(R.string.acceptsubmitpa);
                            alertDialogBuilder.setTitle(getString(R.string.performanceappr));
                            alertDialogBuilder.setMessage(message);

                            alertDialogBuilder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    if(action.equalsIgnoreCase("Y")){
                                        prefHelper.setEmpAction("Y");
                                    }
                                    else{
                                        prefHelper.setEmpAction("D");
                                    }
                                    getDockActivity().popBackStackTillEntry(1);

                                }
                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                        else{
                            // The server's message in English when the app language is "en",
                            // Arabic otherwise, shown in a dialog that only dismisses.
                            String message=prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?appraisalWebResponse.getENErrorMessage():appraisalWebResponse.getARErrorMessage();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String yes = getString(R.string.ok);

                            alertDialogBuilder.setTitle(getString(R.string.performanceappr));
                            alertDialogBuilder.setMessage(message);

                            alertDialogBuilder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();

                                }
                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }


                    } else {
                        // A non-zero error code shows the server's localized message the same way
                        // as a false data flag.
                        String message=prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?appraisalWebResponse.getENErrorMessage():appraisalWebResponse.getARErrorMessage();
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                        String yes = getString(R.string.ok);

                        alertDialogBuilder.setTitle(getString(R.string.performanceappr));
                        alertDialogBuilder.setMessage(message);

                        alertDialogBuilder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();

                    }
                } catch (Exception e) {
                    // A parse failure shows a snackbar only while the fragment is still attached,
                    // since getResources needs an attached fragment.
                    if (getDockActivity() == null || !isAdded()) {
                        return;
                    }

                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }


            @Override
            public void failure(RetrofitError error) {
                loadingFinished();

                // The callback can arrive after the user has left the screen, so nothing is shown
                // once the fragment is detached.
                if (getDockActivity() == null || !isAdded()) {
                    return;
                }

                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });

    }


}
