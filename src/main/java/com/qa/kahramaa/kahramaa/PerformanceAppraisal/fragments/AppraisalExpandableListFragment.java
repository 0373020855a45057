/*
 * Shows an employee's performance appraisal as an expandable list of key elements and their
 * sub-elements, built from an appraisal response already held in preferences rather than fetched
 * here. onViewCreated reads the fragment arguments and the stored status, then setView decides
 * whether the accept/discuss bar is shown or dimmed, and getAppraisalDoc groups the stored data
 * for the adapter. Accepting runs a confirmation dialog, then prepareAppraisalData, then
 * empAppraisalInsert, which posts to the web service and, on success, records the action in
 * preferences and pops the back stack. The shared field actionDate gates both buttons: they act
 * only while it is empty.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.adapters.AppraisalExpandableListAdapter;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalData;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalInsertNoted;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.DiscussionPointsKeyElement;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.DiscussionPointsSubElement;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.PerformanceAppraisalDiscussionWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Needs prefHelper to hold a performance appraisal response before the view is created, since
 * onViewCreated and getAppraisalDoc read it directly.
 */
public class AppraisalExpandableListFragment extends BaseFragment {

    @InjectView(R.id.elv_appraisal_doc)
    private ExpandableListView expandableListView;

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;

    @InjectView(R.id.tv_accept)
    TextView tv_accept;

    @InjectView(R.id.tv_discuss)
    TextView tv_discuss;

    @InjectView(R.id.ll_appraisal)
    LinearLayout ll_appraisal;

    /**
     * Bundle keys shared by newInstance and onViewCreated; a key changed in one place must change
     * in the other.
     */
    private static String CATEGORY = "categ";
    private static String EMP_ID = "empId";
    private static String SCORE_ARR = "score_arr";
    public static String APPRAISAL_ALLOWED = "appr_allowed";
    private static String REMARKS = "remarks";
    private static String ACTION = "action";
    /**
     * An empty actionDate is the only state in which accept and discuss do anything; cat and empID
     * are handed on to the discussion screen.
     */
    private String cat, empID, appraisalAllowed, remarks, action, actionDate;

    /**
     * Passed unchanged to the adapter together with the grouped categories.
     */
    private String[] scoreArr;
    private AppraisalExpandableListAdapter expandableListAdapter;
    private ArrayList<CategoryTitleBean> titles;
    private ArrayList<DiscussionPointsKeyElement> categAppraisalDocs;
    /**
     * Each key is a second CategoryTitleBean built with the same four values as the matching entry
     * in titles, not the same object.
     */
    private HashMap<CategoryTitleBean, ArrayList<DiscussionPointsSubElement>> titleWithSubCateg;

    SimpleDateFormat dateFormat;
    /**
     * Captured once in onViewCreated, so the ActionDate built in prepareAppraisalData is the time
     * the view was created, not the time of the tap.
     */
    Calendar cal;

    public AppraisalExpandableListFragment() {

    }

    /**
     * An instance method that builds and returns a separate fragment, so callers need an existing
     * instance to call it; APPRAISAL_ALLOWED is stored as a String and the others as Serializable
     * values.
     */
    public AppraisalExpandableListFragment newInstance(String category, String empID, String scoreArr[], String remarks, String action, String appraisalAllowed) {
        AppraisalExpandableListFragment appraisalExpandableListFragment = new AppraisalExpandableListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CATEGORY, category);
        bundle.putSerializable(EMP_ID, empID);
        bundle.putSerializable(SCORE_ARR, scoreArr);
        bundle.putString(APPRAISAL_ALLOWED, appraisalAllowed);
        bundle.putSerializable(REMARKS, remarks);
        bundle.putSerializable(ACTION, action);
        appraisalExpandableListFragment.setArguments(bundle);
        return appraisalExpandableListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = null;
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        rootView = inflater.inflate(R.layout.fragment_appraisal_document, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();

        getTitleBar().setSubHeading(getString(R.string.performanceappr));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();

        cal = Calendar.getInstance();
        // Locale.ENGLISH keeps the formatted date in ASCII digits even when the app runs in
        // Arabic.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);

        scoreArr = getArguments().getStringArray(SCORE_ARR);
        titles = new ArrayList<>();
        titleWithSubCateg = new HashMap<>();
        empID = (String) getArguments().get(EMP_ID);

        // The bar's visibility comes from the stored response, not from the APPRAISAL_ALLOWED
        // argument; for example, getEnablePA true gives "Y" and setView shows the bar.
        if (prefHelper.getPerformanceAppraisalWebResponse().getEnablePA()) {
            appraisalAllowed = "Y";
        } else {
            appraisalAllowed = "N";
        }
        cat = (String) getArguments().get(CATEGORY);
        action = prefHelper.getPerformanceAppraisalWebResponse().getPA_Status();
        actionDate = prefHelper.getPerformanceAppraisalWebResponse().getPA_ActionDate();
        remarks = (String) getArguments().get(REMARKS);

        // setView must run after appraisalAllowed and actionDate are set, and getAppraisalDoc
        // after titles, titleWithSubCateg and scoreArr exist.
        setView();
        getAppraisalDoc();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // parseInt throws on a non-numeric id; the catch below swallows it, so no event is
            // logged.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.pa_list), Integer.parseInt(prefHelper.getEmpId()));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // Both buttons route to onClick below, which dispatches on the view id.
        tv_accept.setOnClickListener(this);
        tv_discuss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_accept:
                acceptAppraisal();
                break;

            case R.id.tv_discuss:
                // Once actionDate is set, tapping discuss does nothing; the stored employee action
                // is passed so the discussion screen knows the current state.
                if (TextUtils.isEmpty(actionDate)) {
                    getDockActivity().addDockableFragment(PerformanceAppraisalDiscussionFragment.newInstance(cat, empID, prefHelper.getEmpAction()));
                }
                break;
        }
    }

    private void setView() {
        // The null check keeps a missing value from throwing; anything other than "Y" hides the
        // whole bar.
        if (appraisalAllowed != null && appraisalAllowed.equalsIgnoreCase("Y")) {
            ll_appraisal.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(actionDate)) {
                setAcceptButtonStatus(true);
            } else {
                setAcceptButtonStatus(false);
            }
        } else {
            ll_appraisal.setVisibility(View.GONE);
        }
    }

    /**
     * Only changes opacity (1.0 active, 0.2 dimmed); the buttons stay clickable, and the real
     * block is the actionDate check in onClick and acceptAppraisal.
     */
    private void setAcceptButtonStatus(boolean isActive) {
        if (isActive) {
            tv_accept.setAlpha(1.0f);
            tv_discuss.setAlpha(1.0f);
        } else {
            tv_accept.setAlpha(0.2f);
            tv_discuss.setAlpha(0.2f);
        }
    }

    /**
     * Nothing is sent until the user confirms with the positive button; cancel just closes the
     * dialog.
     */
    private void acceptAppraisal() {
        if (TextUtils.isEmpty(actionDate)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String yes = getString(R.string.yes);
            String cancel = getString(R.string.cancel);
            String message = getString(R.string.areyousatisfied);
            alertDialogBuilder.setTitle(getString(R.string.performanceappr));
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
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
            // Touching outside does not close the dialog, but the back key still can because
            // cancelable is left at its default.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    private void prepareAppraisalData() {
        String EmpId = prefHelper.getEmpId();
        // Reads entry 0 of the stored user data, so that list needs at least one entry; "en" picks
        // the English name, any other language the Arabic one.
        String User = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? prefHelper.getEmpUser().getData().get(0).getENG_NAME() : prefHelper.getEmpUser().getData().get(0).getARABIC_NAME();
        String Score = prefHelper.getEmpUser().getData().get(0).getPA_TOTLA_SCORE();
        // Fixed to "Y", so the success path of empAppraisalInsert records "Y" as the employee
        // action.
        String Action = "Y";
        String remarks = "";
        String Comments = "";
        String ActionDate = dateFormat.format(cal.getTime());
        String DelegationFlag = "N";
        empAppraisalInsert(EmpId, User, Score, Action, remarks, Comments, ActionDate, DelegationFlag);
    }

    private void empAppraisalInsert(final String EmpId, final String User, String Score, final String Action,
                                    String Remarks, String Comments, String ActionDate, String DelegationFlag) {
        {
            loadingStarted();
            WebServiceEmployee webService = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
            // The request bean is built from EmpId.
            BeanEmpPerformanceAppraisalInsertNoted beanEmpPerformanceAppraisal = new BeanEmpPerformanceAppraisalInsertNoted(EmpId);
            webService.getEmployeePerformanceAppraisalInsertNoted(beanEmpPerformanceAppraisal, new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    loadingFinished();
                    Gson gson = new Gson();
                    // The callback is typed Object, so the body is serialised back to JSON and
                    // parsed into the typed response to reach its fields.
                    PerformanceAppraisalDiscussionWebResponse apiResponse = gson.fromJson(gson.toJson(o), PerformanceAppraisalDiscussionWebResponse.class);
                    try {
                        // Parsing as a double first accepts codes such as "0" and "0.0" alike; a
                        // null or non-numeric code throws, which the catch turns into the
                        // snackbar.
                        if (Double.valueOf(Double.parseDouble(apiResponse.getErrorCode())).intValue() == 0) {
                            // An error code of 0 with a false data flag still counts as a
                            // rejection and shows the server's message in the app language.
                            if (apiResponse.isData()) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String yes = getString(R.string.ok);
                                String success = getString(R.string.acceptsubmitpa);
                                alertDialogBuilder.setTitle(getString(R.string.performanceappr));
                                alertDialogBuilder.setMessage(success);
                                alertDialogBuilder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Action is final so this listener can read it; the
                                        // outcome is written to preferences before the back stack
                                        // is popped, so screens shown afterwards can read the new
                                        // value.
                                        if (Action.equalsIgnoreCase("Y")) {
                                            prefHelper.setEmpAction("Y");
                                        } else {
                                            prefHelper.setEmpAction("D");
                                        }
                                        getDockActivity().popBackStackTillEntry(1);
                                    }
                                });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            } else {
                                String error = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? apiResponse.getENErrorMessage() : apiResponse.getARErrorMessage();
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String yes = getString(R.string.ok);
                                alertDialogBuilder.setTitle(getString(R.string.performanceappr));
                                alertDialogBuilder.setMessage(error);
                                alertDialogBuilder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                        } else {
                            // Reached when the error code is non-zero; the message language
                            // follows the app language, English for "en" and Arabic otherwise.
                            String error = prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? apiResponse.getENErrorMessage() : apiResponse.getARErrorMessage();
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String yes = getString(R.string.ok);
                            alertDialogBuilder.setTitle(getString(R.string.performanceappr));
                            alertDialogBuilder.setMessage(error);
                            alertDialogBuilder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // The response can arrive after the fragment has been detached, and
                        // getResources would then throw, so the snackbar is shown only while it is
                        // attached.
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess),
                                    Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Clears the loading state before the attachment check, so it ends even if
                    // nothing else is shown.
                    loadingFinished();
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess),
                                Snackbar.LENGTH_LONG, null, null);
                    }
                }
            });
        }
    }

    private void getAppraisalDoc() {
        // A non-zero error code, null data or an empty list leaves the list without an adapter and
        // shows nothing; only an exception brings up the snackbar.
        BeanEmpPerformanceAppraisalData beanEmpAppraisalWebResponse = prefHelper.getPerformanceAppraisalWebResponse();
        try {
            if (Double.valueOf(Double.parseDouble(beanEmpAppraisalWebResponse.getErrorCode())).intValue() == 0) {
                boolean isNotNull = beanEmpAppraisalWebResponse != null;
                boolean isDataListNotNull = beanEmpAppraisalWebResponse.getData() != null;
                if (isNotNull & isDataListNotNull) {
                    if (beanEmpAppraisalWebResponse.getData().size() > 0) {

                        categAppraisalDocs = beanEmpAppraisalWebResponse.getData();
                        // Builds titles in response order and maps each title to its sub-elements;
                        // for example, two key elements give two titles and two map entries, each
                        // with that element's sub-category list.
                        for (DiscussionPointsKeyElement item : categAppraisalDocs) {
                            ArrayList<DiscussionPointsSubElement> subCatList = item.getSubCategory();
                            // systemLanguage chooses the element name: the English field for "en",
                            // the other name field for any other language.
                            if (systemLanguage.equalsIgnoreCase("en")) {
                                // Maximum and obtained scores are turned into strings by
                                // concatenation before going into the title bean.
                                titles.add(new CategoryTitleBean(item.getKEY_ELEMENT_ID(), item.getKEY_ELEMENT_EN(), "" + item.getKEY_ELEMENT_SCORE_MAX(), "" + item.getKEY_ELEMENT_SCORE_OBTAINED()));
                                titleWithSubCateg.put(new CategoryTitleBean(item.getKEY_ELEMENT_ID(), item.getKEY_ELEMENT_EN(), "" + item.getKEY_ELEMENT_SCORE_MAX(), "" + item.getKEY_ELEMENT_SCORE_OBTAINED()), subCatList);
                            } else {
                                titles.add(new CategoryTitleBean(item.getKEY_ELEMENT_ID(), item.getKEY_ELEMENT(), "" + item.getKEY_ELEMENT_SCORE_MAX(), "" + item.getKEY_ELEMENT_SCORE_OBTAINED()));
                                titleWithSubCateg.put(new CategoryTitleBean(item.getKEY_ELEMENT_ID(), item.getKEY_ELEMENT(), "" + item.getKEY_ELEMENT_SCORE_MAX(), "" + item.getKEY_ELEMENT_SCORE_OBTAINED()), subCatList);
                            }
                        }
                        // The adapter receives this fragment, the activity, the ordered titles,
                        // the title-to-sub-elements map and the score array; setting it is what
                        // fills the list view.
                        expandableListAdapter = new AppraisalExpandableListAdapter(this, getDockActivity(), titles, titleWithSubCateg,scoreArr);
                        expandableListView.setAdapter(expandableListAdapter);

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Same attachment guard as the web callbacks, since getResources would throw on a
            // detached fragment.
            if (getDockActivity() != null && isAdded()) {
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess),
                        Snackbar.LENGTH_LONG, null, null);
            }
        }
    }
}
