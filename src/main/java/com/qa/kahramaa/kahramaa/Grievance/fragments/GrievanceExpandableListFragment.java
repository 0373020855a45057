/*
 * Loads one employee's grievance appraisal list for a category from a web service, groups each key
 * element with its sub-elements, and hands the result to one of two expandable-list adapters. If
 * the fragment arguments carry an edited category map, that map replaces the server grouping and
 * the edited adapter is used instead. Tapping the submit button collects every sub-element comment
 * on a background thread. Back on the main thread it opens a general-remarks dialog, and the
 * dialog's submit posts the remarks and collected comments through the insert service. Results
 * appear as snackbars or alert dialogs, using the EN or AR server message according to the
 * language preference.
 */
package com.qa.kahramaa.kahramaa.Grievance.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.GrievanceGeneralCommentsDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Grievance.adapters.GrievanceExpandableListAdapter;
import com.qa.kahramaa.kahramaa.Grievance.adapters.GrievanceExpandableListEditedAdapter;
import com.qa.kahramaa.kahramaa.Grievance.beans.BeanEmpPAGrievanceInsert;
import com.qa.kahramaa.kahramaa.Grievance.beans.BeanEmpPAGrievanceList;
import com.qa.kahramaa.kahramaa.Grievance.beans.BeanEmployeeRemarks;
import com.qa.kahramaa.kahramaa.Grievance.beans.BeanInsertGrievanceWebResponse;
import com.qa.kahramaa.kahramaa.Grievance.beans.CategGrievanceAppraisalDoc;
import com.qa.kahramaa.kahramaa.Grievance.beans.EmpGrievanceListWebResponse;
import com.qa.kahramaa.kahramaa.Grievance.beans.SubCategGrievanceAppraisalDoc;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalScore;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.CategoryTitleBean;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.EmpAppraisalSectionScoreWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class GrievanceExpandableListFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance and onViewCreated; a value stored under one key is only
     * read back if both sides use the same constant.
     */
    private static String CATEGORY = "categ";
    private static String EMP_ID = "empId";
    private static String SCORE_ARR = "score_arr";
    private static String REMARKS = "remarks";
    private static String ACTION = "action";
    private static String LIST_DETAILS = "category_details";
    private static String IMAGE_URL = "imgStringUrl";
    private static String IMAGE_NAME = "imgStringName";

    private String cat, empID, remarks, action, imageURL, imageName;
    private String[] scoreArr;
    /**
     * Holds the raw server data from the last successful list response; it is reassigned even when
     * an edited map later overrides what is displayed.
     */
    private ArrayList<CategGrievanceAppraisalDoc> categAppraisalDocs;
    private GrievanceExpandableListAdapter expandableListAdapter;
    private GrievanceExpandableListEditedAdapter expandableListEditedAdapter;
    /**
     * Category header to sub-element list, built from the server response, or rebuilt from the
     * edited map when one is present; HashMap iteration order decides the order prepareGrievance
     * walks it.
     */
    private HashMap<CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> titleWithSubCateg;
    /**
     * Category map passed in through the arguments under LIST_DETAILS; null when the caller
     * supplied none, and its presence switches both display and submission to the edited path.
     */
    private HashMap<CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> titleWithSubCategEdited;
    /**
     * Parallel to headerComments: titles holds plain header beans without discussion data, while
     * headerComments adds the discussion message, the discussion flag and whether any sub-element
     * has a comment.
     */
    private ArrayList<CategoryTitleBean> titles;
    private ArrayList<CategoryTitleBean> headerComments;
    /**
     * Remarks sent on submit; replaced on the main thread by prepareGrievance just before the
     * dialog opens, so the dialog always sends the latest collection.
     */
    private ArrayList<BeanEmployeeRemarks> pointComments;

    @InjectView(R.id.elv_appraisal_doc)
    private ExpandableListView expandableListView;
    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.tv_btn_submit)
    private AnyTextView tv_btn_submit;

    /**
     * Filled only by getEmpAppraisalSectionScore, which reads its error code and comma-separated
     * data.
     */
    EmpAppraisalSectionScoreWebResponse appraisalScoreWebResponse;
    /**
     * Created in onViewCreated on the main thread, so runnables posted to it from
     * prepareGrievance's worker thread run on the UI thread.
     */
    private Handler mHandler;

    /**
     * Builds a fresh fragment, but the employee id, score array, remarks and action it stores come
     * from this instance's current fields, not from parameters. Only category, the detail map and
     * the two image strings come from the caller.
     */
    public GrievanceExpandableListFragment newInstance(String category, HashMap<CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> categ_details, String imgStringUrl, String imgStringName) {
        GrievanceExpandableListFragment grievanceExpandableListFragment = new GrievanceExpandableListFragment();
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY, category);
        args.putSerializable(EMP_ID, empID);
        args.putSerializable(SCORE_ARR, scoreArr);
        args.putSerializable(REMARKS, remarks);
        args.putSerializable(ACTION, action);
        args.putSerializable(LIST_DETAILS, categ_details);
        args.putSerializable(IMAGE_URL, imgStringUrl);
        args.putSerializable(IMAGE_NAME, imgStringName);
        grievanceExpandableListFragment.setArguments(args);
        return grievanceExpandableListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_* attributes are not applied
        // against a container.
        return inflater.inflate(R.layout.fragment_grievance_document, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getString(R.string.grievanceappraial));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // Score strings are forwarded to whichever adapter showGrievanceList creates.
        scoreArr = getArguments().getStringArray(SCORE_ARR);
        imageURL = getArguments().getString(IMAGE_URL);
        imageName = getArguments().getString(IMAGE_NAME);
        mHandler = new Handler();
        titles = new ArrayList<>();
        headerComments = new ArrayList<>();
        titleWithSubCateg = new HashMap<>();
        pointComments = new ArrayList<>();
        cat = (String) getArguments().get(CATEGORY);

        // Unchecked cast of the serializable map; a missing LIST_DETAILS key yields null, which
        // selects the server-built path everywhere else in this class.
        titleWithSubCategEdited = (HashMap<CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>>) getArguments().getSerializable(LIST_DETAILS);
        // Starts the list request for this category and the stored employee id; the view is filled
        // only when the response arrives in showGrievanceList.
        getEmpPAGrievanceList(new BeanEmpPAGrievanceList(cat, prefHelper.getEmpId()));
        // A stored value of "Y" (case-insensitive) marks the grievance as already submitted, so
        // the button only shows the general remarks instead of offering submission.
        if (prefHelper.getGrievancneSubmitted().equalsIgnoreCase("Y")) {
            tv_btn_submit.setText(getString(R.string.showgeneral));
        } else {
            tv_btn_submit.setText(getString(R.string.submitgrievance));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The employee id is parsed as an int for the analytics event. A non-numeric id throws
            // NumberFormatException, which is caught and printed so resuming continues.
            if (prefHelper.getEmpId() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.griv_discu_list), Integer.parseInt(prefHelper.getEmpId()));
        } catch (Exception ev) {
            ev.printStackTrace();
        }
    }

    /**
     * Raw-typed copy with no comparator applied: the LinkedHashMap fixes whatever order the source
     * map's entry set yields at call time.
     */
    private static HashMap sortByValues(HashMap map) {
        List list = new LinkedList(map.entrySet());

        // Copies the entries into a LinkedHashMap to preserve the insertion order
        HashMap sortedHashMap = new LinkedHashMap();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            sortedHashMap.put(entry.getKey(), entry.getValue());
        }
        return sortedHashMap;
    }

    /**
     * Returns a LinkedHashMap ordered by ascending value. For example, {a=3, b=1, c=2} becomes
     * {b=1, c=2, a=3}. Collections.sort is stable, so equal values keep their entry-set order, and
     * a null value throws from compareTo.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue1(Map<K, V> map) {
        List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
            public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }
        });

        Map<K, V> result = new LinkedHashMap<K, V>();
        for (Map.Entry<K, V> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    @Override
    protected void setListeners() {
        // The fragment itself is the click listener; onClick routes by view id.
        tv_btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the submit button is handled; other ids fall through with no effect.
            case R.id.tv_btn_submit:
                prepareGrievance();
                break;
        }
    }

    private void prepareGrievance() {
        // The map walk runs off the UI thread, and the results are handed back through mHandler
        // rather than touching fields or views from the worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Boolean isCommented = false;
                String remarksGeneral = "";
                final ArrayList<BeanEmployeeRemarks> collectedComments = new ArrayList<>();
                // The edited map, when present, is the source of comments; otherwise the
                // server-built titleWithSubCateg is used. Both loops build identical remark beans,
                // each stamped with imageName.
                if (titleWithSubCategEdited != null) {
                    for (Map.Entry<CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> entry : titleWithSubCategEdited.entrySet()) {
                        CategoryTitleBean categoryTitleBean = entry.getKey();
                        ArrayList<SubCategGrievanceAppraisalDoc> subList_ = entry.getValue();
                        // Overwritten on every category, so the general remark handed to the
                        // dialog is the discussion of whichever entry the map yields last. For
                        // example, with categories giving "x" then "y", the dialog receives "y".
                        remarksGeneral = categoryTitleBean.getDiscussion();
                        for (SubCategGrievanceAppraisalDoc subCategGrievanceAppraisalDoc : subList_) {
                            // Only sub-elements with a non-null comment become remarks. The
                            // entries are collected here and then replace the pointComments field,
                            // which is what the submit dialog later sends.
                            if (subCategGrievanceAppraisalDoc.geteLEMENTCOMMENTS() != null) {
                                isCommented = true;
                                BeanEmployeeRemarks grievances = new BeanEmployeeRemarks(categoryTitleBean.getId(), subCategGrievanceAppraisalDoc.getELEMENTID(), subCategGrievanceAppraisalDoc.geteLEMENTCOMMENTS(), subCategGrievanceAppraisalDoc.getMreferenceId(), imageName);
                                collectedComments.add(grievances);
                            }
                        }
                    }
                } else {
                    for (Map.Entry<CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> entry : titleWithSubCateg.entrySet()) {
                        CategoryTitleBean categoryTitleBean = entry.getKey();
                        ArrayList<SubCategGrievanceAppraisalDoc> subList_ = entry.getValue();
                        remarksGeneral = categoryTitleBean.getDiscussion();
                        for (SubCategGrievanceAppraisalDoc subCategGrievanceAppraisalDoc : subList_) {
                            if (subCategGrievanceAppraisalDoc.geteLEMENTCOMMENTS() != null) {
                                isCommented = true;
                                BeanEmployeeRemarks grievances = new BeanEmployeeRemarks(categoryTitleBean.getId(), subCategGrievanceAppraisalDoc.getELEMENTID(), subCategGrievanceAppraisalDoc.geteLEMENTCOMMENTS(), subCategGrievanceAppraisalDoc.getMreferenceId(), imageName);
                                collectedComments.add(grievances);
                            }
                        }
                    }
                }
                // Copies into final locals so the posted runnable can capture the loop results.
                final Boolean finalIsCommented = isCommented;
                final String finalRemarksGeneral = remarksGeneral;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Replacing the field here, on the main thread, happens before
                        // showGrievanceAlert, so the dialog's submit callback later reads this
                        // same collection.
                        pointComments = collectedComments;
                        showGrievanceAlert(finalIsCommented, finalRemarksGeneral);
                    }
                });
            }
        }).start();
    }

    private void showGrievanceAlert(boolean isCommented, String remarksGeneral) {
        Boolean isGNSubmitted = false, isGNEnabled = false;
        // Both flags come from stored strings compared case-insensitively with "Y"; any other
        // value counts as false.
        isGNSubmitted = prefHelper.getGrievancneSubmitted().equalsIgnoreCase("Y") ? true : false;
        isGNEnabled = prefHelper.getGrievancneEnabled().equalsIgnoreCase("Y") ? true : false;
        // Not yet submitted: the dialog opens only if at least one comment was collected;
        // otherwise a validation snackbar is shown, and only while the fragment is attached.
        if (!isGNSubmitted) {
            if (isCommented) {
                final GrievanceGeneralCommentsDialog grievanceGeneralCommentsDialog = new GrievanceGeneralCommentsDialog(getDockActivity(), getString(R.string.generalRemarks), remarksGeneral, isGNSubmitted, isGNEnabled);
                grievanceGeneralCommentsDialog.setOnSubmitActionListener(new IMessage() {
                    @Override
                    public void messageReceived(String remarksGeneral) {
                        grievanceGeneralCommentsDialog.dismiss();
                        // The text entered in the dialog is passed as the second argument, named
                        // action, of the insert call, together with the comments collected by
                        // prepareGrievance.
                        empPAGrievanceInsert(prefHelper.getEmpId(), remarksGeneral, pointComments, imageURL, imageName);
                    }
                });
                grievanceGeneralCommentsDialog.show(getDockActivity().getFragmentManager(), "");
            } else {
                if ((getDockActivity() != null && isAdded())) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.smslangvalid), Snackbar.LENGTH_LONG, null, null);
                }
            }
        } else {
            // Already submitted: the dialog opens regardless of comments, with the submitted and
            // enabled flags passed through so the dialog can adjust itself.
            final GrievanceGeneralCommentsDialog grievanceGeneralCommentsDialog = new GrievanceGeneralCommentsDialog(getDockActivity(), getString(R.string.generalRemarks), remarksGeneral, isGNSubmitted, isGNEnabled);
            grievanceGeneralCommentsDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String remarksGeneral) {
                    grievanceGeneralCommentsDialog.dismiss();
                    empPAGrievanceInsert(prefHelper.getEmpId(), remarksGeneral, pointComments, imageURL, imageName);
                }
            });
            grievanceGeneralCommentsDialog.show(getDockActivity().getFragmentManager(), "");
        }
    }

    private void showGrievanceList(EmpGrievanceListWebResponse response) {
        // Runs on the success callback after the error code is 0 and data is non-empty; titles,
        // headerComments and titleWithSubCateg accumulate onto the lists created in onViewCreated.
        categAppraisalDocs = response.getData();
        for (CategGrievanceAppraisalDoc doc : categAppraisalDocs) {
            // Set when any sub-element has a non-null comment; it becomes the last constructor
            // argument of the header beans, so the adapter can tell commented categories apart.
            Boolean anyCommentsInside = false;
            ArrayList<SubCategGrievanceAppraisalDoc> subList = doc.getSubCategory();
            for (SubCategGrievanceAppraisalDoc subCategGrievanceAppraisalDoc : subList) {
                if (subCategGrievanceAppraisalDoc.geteLEMENTCOMMENTS() != null) {
                    anyCommentsInside = true;
                }
            }
            if (!anyCommentsInside) {
                // The inherited systemLanguage picks the title text: "en" uses KEYELEMENTEN, and
                // any other value uses KEYELEMENT. The score and id fields are the same either
                // way.
                if (systemLanguage.equalsIgnoreCase("en")) {
                    titles.add(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENTEN(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE()));
                    titleWithSubCateg.put(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENTEN(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE(), doc.getDiscussionMessage(), doc.getIs_UnderDiscussion(), false), subList);
                    headerComments.add(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENTEN(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE(), doc.getDiscussionMessage(), doc.getIs_UnderDiscussion(), false));
                } else {
                    titles.add(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENT(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE()));
                    titleWithSubCateg.put(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENT(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE(), doc.getDiscussionMessage(), doc.getIs_UnderDiscussion(), false), subList);
                    headerComments.add(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENT(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE(), doc.getDiscussionMessage(), doc.getIs_UnderDiscussion(), false));
                }
            } else {
                if (systemLanguage.equalsIgnoreCase("en")) {
                    titles.add(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENTEN(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE()));
                    titleWithSubCateg.put(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENTEN(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE(), doc.getDiscussionMessage(), doc.getIs_UnderDiscussion(), true), subList);
                    headerComments.add(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENTEN(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE(), doc.getDiscussionMessage(), doc.getIs_UnderDiscussion(), true));
                } else {
                    titles.add(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENT(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE()));
                    titleWithSubCateg.put(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENT(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE(), doc.getDiscussionMessage(), doc.getIs_UnderDiscussion(), true), subList);
                    headerComments.add(new CategoryTitleBean(doc.getKEYELEMENTID(), doc.getKEYELEMENT(), doc.getKEYELEMENTSCORE(), doc.getOverAll_Obtain_SCORE(), doc.getDiscussionMessage(), doc.getIs_UnderDiscussion(), true));
                }
            }
        }
        // With an edited map, everything just built from the server is discarded and rebuilt from
        // the edited entries, whose titles are reused as stored, so both language branches produce
        // the same beans.
        if (titleWithSubCategEdited != null) {
            titles = new ArrayList<>();
            headerComments = new ArrayList<>();
            titleWithSubCateg = new HashMap<>();
            for (Map.Entry<CategoryTitleBean, ArrayList<SubCategGrievanceAppraisalDoc>> entry : titleWithSubCategEdited.entrySet()) {
                CategoryTitleBean categoryTitleBean = entry.getKey();
                ArrayList<SubCategGrievanceAppraisalDoc> subList_ = entry.getValue();
                Boolean anyCommentsInside = false;
                for (SubCategGrievanceAppraisalDoc doc : subList_) {
                    if (doc.geteLEMENTCOMMENTS() != null) {
                        anyCommentsInside = true;
                    }
                }
                // The comment flag is recomputed from the edited sub-lists, so comments added
                // since the map was created mark the header as commented.
                if (anyCommentsInside) {
                    if (systemLanguage.equalsIgnoreCase("en")) {
                        titles.add(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore()));
                        titleWithSubCateg.put(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore()), subList_);
                        headerComments.add(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore(), categoryTitleBean.getDiscussion(), categoryTitleBean.getIsDiscussed(), true));
                    } else {
                        titles.add(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore()));
                        titleWithSubCateg.put(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore()), subList_);
                        headerComments.add(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore(), categoryTitleBean.getDiscussion(), categoryTitleBean.getIsDiscussed(), true));
                    }
                } else {
                    if (systemLanguage.equalsIgnoreCase("en")) {
                        titles.add(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore()));
                        titleWithSubCateg.put(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore()), subList_);
                        headerComments.add(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore(), categoryTitleBean.getDiscussion(), categoryTitleBean.getIsDiscussed(), false));
                    } else {
                        titles.add(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore()));
                        titleWithSubCateg.put(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore()), subList_);
                        headerComments.add(new CategoryTitleBean(categoryTitleBean.getId(), categoryTitleBean.getTitle(), categoryTitleBean.getMaxScore(), categoryTitleBean.getObtainedScore(), categoryTitleBean.getDiscussion(), categoryTitleBean.getIsDiscussed(), false));
                    }
                }
            }
            // The edited adapter receives the edited map itself, not the rebuilt
            // titleWithSubCateg, while titles and headerComments follow the edited map's iteration
            // order.
            expandableListEditedAdapter = new GrievanceExpandableListEditedAdapter(GrievanceExpandableListFragment.this, getDockActivity(), titles, titleWithSubCategEdited, scoreArr, headerComments, cat);
            expandableListView.setAdapter(expandableListEditedAdapter);
        } else {
            // Server path: titles and headerComments follow the order of response.getData(), while
            // the map's own order is HashMap iteration order.
            expandableListAdapter = new GrievanceExpandableListAdapter(GrievanceExpandableListFragment.this, getDockActivity(), titles, titleWithSubCateg, scoreArr, headerComments, cat);
            expandableListView.setAdapter(expandableListAdapter);
        }
    }

    //----------------------------------------------------- WEB SERVICES ------------------------------------------------------------//

    private void getEmpPAGrievanceList(BeanEmpPAGrievanceList beanEmpPAAppraisalList) {
        // Skips starting the loader when MainActivity reports one already running, for example
        // when this request is chained from getEmpAppraisalSectionScore, which started it.
        if (!MainActivity.loading) {
            loadingStarted();
        }

        // Retrofit delivers an untyped Object; success serializes it back to JSON with Gson and
        // parses it into the typed response class.
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getEmployeeGrievance(beanEmpPAAppraisalList, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String json = gson.toJson(o);
                EmpGrievanceListWebResponse grievanceListResponse = gson.fromJson(json, EmpGrievanceListWebResponse.class);
                try {
                    if (grievanceListResponse != null) {
                        // The error code string is parsed as a double and truncated, so "0" and
                        // "0.0" both count as success. A null or non-numeric code throws and lands
                        // in the catch below, which shows the generic failure snackbar.
                        Double d = Double.valueOf(Double.parseDouble(grievanceListResponse.getErrorCode()));
                        if (d.intValue() == 0) {
                            // An empty data list with code 0 is treated as a message case and
                            // shows the server's localized text instead of building the list.
                            if (grievanceListResponse.getData().size() > 0) {
                                showGrievanceList(grievanceListResponse);
                            } else {
                                // Snackbars are shown only while the fragment is attached to its
                                // activity, since the callback can arrive after the user has left.
                                if ((getDockActivity() != null && isAdded())) {
                                    if (GrievanceExpandableListFragment.this.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                        UIHelper.showSnackBar(coordinatorLayout, grievanceListResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                                    } else {
                                        UIHelper.showSnackBar(coordinatorLayout, grievanceListResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                                    }
                                }
                            }
                        } else {
                            if ((getDockActivity() != null && isAdded())) {
                                if (GrievanceExpandableListFragment.this.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    UIHelper.showSnackBar(coordinatorLayout, grievanceListResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                                } else {
                                    UIHelper.showSnackBar(coordinatorLayout, grievanceListResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                                }
                            }
                        }
                    } else {
                        if ((getDockActivity() != null && isAdded())) {
                            if (GrievanceExpandableListFragment.this.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                UIHelper.showSnackBar(coordinatorLayout, grievanceListResponse.getENErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            } else {
                                UIHelper.showSnackBar(coordinatorLayout, grievanceListResponse.getARErrorMessage(), Snackbar.LENGTH_LONG, null, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or displaying the response, including a bad
                    // error code or a failure inside showGrievanceList, ends here with the generic
                    // failure text.
                    if ((getDockActivity() != null && isAdded())) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The loader is always stopped on network failure before the attached-state check,
                // so it never stays on screen.
                loadingFinished();
                if ((getDockActivity() != null && isAdded())) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Fetches the appraisal scores first and, on success, chains into the grievance list for the
     * same employee. On that path loadingFinished is left to the list request, which calls it in
     * both callbacks.
     */
    private void getEmpAppraisalSectionScore(final String empId) {
        loadingStarted();
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getEmployeePerformanceAppraisalScore(new BeanEmpPerformanceAppraisalScore(empId), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                appraisalScoreWebResponse = gson.fromJson(json, EmpAppraisalSectionScoreWebResponse.class);
                try {
                    // Starts from a 25-slot array; it is replaced only when the code is 0 and data
                    // is present. For example, data "3,4,5" becomes {"3","4","5"}.
                    scoreArr = new String[25];
                    Double d = Double.valueOf(Double.parseDouble(appraisalScoreWebResponse.getErrorCode()));
                    if (d.intValue() == 0 && appraisalScoreWebResponse.getData() != null) {
                        scoreArr = appraisalScoreWebResponse.getData().split(",");
                        getEmpPAGrievanceList(new BeanEmpPAGrievanceList(cat, empId));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    loadingFinished();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
            }
        });
    }

    /**
     * Sends the remarks to the consumer service. The request bean is built from empID, action and
     * employeeRemarks, and the outcome is shown in a dialog that cannot be dismissed by touching
     * outside it.
     */
    private void empPAGrievanceInsert(String empID, String action, ArrayList<BeanEmployeeRemarks> employeeRemarks, String imgStringUrl, String imgStringName) {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").insertEmployeeGrievance(new BeanEmpPAGrievanceInsert(empID, action, employeeRemarks), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                // Same Gson round trip as the list request, turning the untyped Retrofit result
                // into BeanInsertGrievanceWebResponse.
                Gson gson = new Gson();
                String json = gson.toJson(o);
                BeanInsertGrievanceWebResponse webResponse = gson.fromJson(json, BeanInsertGrievanceWebResponse.class);
                if (webResponse != null) {
                    try {
                        // Code 0 means the call ran, but getData still decides whether the insert
                        // happened. Unboxing a null Boolean throws and is caught below with the
                        // generic failure snackbar.
                        Double d = Double.valueOf(Double.parseDouble(webResponse.getErrorCode()));
                        if (d.intValue() == 0) {
                            Boolean isInserted = webResponse.getData();
                            if (isInserted) {
                                // On success the OK button dismisses the dialog and pops this
                                // fragment, returning to the previous screen.
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String ok = getString(R.string.ok);
                                String title = getString(R.string.grievanceappraial);
                                String msg = getString(R.string.grievancesubmitted);
                                alertBuilder.setTitle(title);
                                alertBuilder.setMessage(msg);
                                alertBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        getDockActivity().popFragment();
                                    }
                                });
                                AlertDialog alertDialog = alertBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            } else {
                                // Insert refused with code 0: the server's message is chosen by
                                // the application language preference, and the dialog only closes,
                                // leaving the user on this screen to retry.
                                String errorMsg = "";
                                if (GrievanceExpandableListFragment.this.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    errorMsg = webResponse.geteNErrorMessage();
                                } else {
                                    errorMsg = webResponse.getaRErrorMessage();
                                }
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                                String ok = getString(R.string.ok);
                                String title = getString(R.string.grievanceappraial);
                                alertBuilder.setTitle(title);
                                alertBuilder.setMessage(errorMsg);
                                alertBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertDialog = alertBuilder.create();
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                            }
                        } else {
                            // Non-zero code: same localized error dialog as the refused-insert
                            // case.
                            String errorMsg = "";
                            if (GrievanceExpandableListFragment.this.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                errorMsg = webResponse.geteNErrorMessage();
                            } else {
                                errorMsg = webResponse.getaRErrorMessage();
                            }
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.ok);
                            String title = getString(R.string.grievanceappraial);
                            alertBuilder.setTitle(title);
                            alertBuilder.setMessage(errorMsg);
                            alertBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Errors while parsing or building dialogs fall back to the generic
                        // snackbar, shown only while the fragment is attached.
                        if ((getDockActivity() != null && isAdded())) {
                            UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network failure stops the loader and shows the generic failure text without
                // changing pointComments, so a later submit can resend it.
                loadingFinished();
                if ((getDockActivity() != null && isAdded())) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }
}
