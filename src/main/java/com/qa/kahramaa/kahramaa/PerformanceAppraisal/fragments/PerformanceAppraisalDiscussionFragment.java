/*
 * Lets a user pick discussion points for a performance appraisal, add one comment, and submit them
 * to the employee web service. onViewCreated reads the fragment arguments and the appraisal data
 * cached in prefHelper, then shows an alert whose OK loads the selectable key elements into
 * discussionList. Tapping the discussion field opens a list dialog over discussionList and stores
 * the chosen key element ids in discussionPointsArrayList. The request button validates the
 * comment, asks for confirmation, expands each chosen key element into its sub elements and posts
 * them. The server reply is decoded into a typed response and answered with a dialog or a
 * snackbar.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.fragments;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessageArray;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.AlertDialogListCategoryPurple;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalData;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalInsert;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalInsertDiscussion;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.DiscussionPoints;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.DiscussionPointsKeyElement;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.PerformanceAppraisalDiscussionWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * prefHelper, the title and footer bars, loadingStarted and loadingFinished are not declared here,
 * so they come from BaseFragment or its ancestors; onClick is reached because setListeners
 * registers this fragment as the click listener.
 */
public class PerformanceAppraisalDiscussionFragment extends BaseFragment {
    /**
     * Bundle keys that newInstance writes and onViewCreated reads back, so the two must keep using
     * the same constants.
     */
    public static String EMPID = "empID", CATEGORY = "category", ACTION = "action";
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    /**
     * Copies of the fragment arguments. Only action is read afterwards, to choose the flag saved
     * in prefHelper after a successful submit.
     */
    String empID, category, action;
    @InjectView(R.id.tv_btn_request)
    AnyTextView tv_btn_request;
    String discussionId;
    @InjectView(R.id.tv_discussion)
    TextView tv_discussion;
    @InjectView(R.id.tv_appraisal_comments)
    AnyEditTextView tv_appraisal_comments;

    SimpleDateFormat dateFormat;
    Calendar cal;
    /**
     * discussionPointsArrayList holds one entry per key element picked in the list dialog.
     * discussionPointsArrayListFinal is cleared and rebuilt on each submit with one entry per sub
     * element of those key elements.
     */
    ArrayList<DiscussionPoints> discussionPointsArrayList, discussionPointsArrayListFinal;
    /**
     * Options shown in the selection dialog. It stays empty until getEmpAppraisalInfo replaces it
     * with the cached key elements.
     */
    ArrayList<DiscussionPointsKeyElement> discussionList;
    ArrayList<String> keyElementList;
    /**
     * Snapshot of the cached appraisal data taken in onViewCreated. prepareAppraisalData looks up
     * sub elements here, not in discussionList.
     */
    BeanEmpPerformanceAppraisalData beanEmpPerformanceAppraisalData;

    /**
     * Stores the three strings as fragment arguments rather than fields, because arguments are
     * kept when the system recreates the fragment and onViewCreated reads them back.
     */
    public static PerformanceAppraisalDiscussionFragment newInstance(String category, String empId, String action) {
        PerformanceAppraisalDiscussionFragment fragment = new PerformanceAppraisalDiscussionFragment();
        Bundle args = new Bundle();
        args.putSerializable(PerformanceAppraisalDiscussionFragment.CATEGORY, category);
        args.putSerializable(PerformanceAppraisalDiscussionFragment.EMPID, empId);
        args.putSerializable(PerformanceAppraisalDiscussionFragment.ACTION, action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance_appraisal_discussion, null);
        return view;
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

        // Each value is cast back to String. A key that was never put returns null, and the cast
        // lets the null through.
        empID = (String) getArguments().get(EMPID);
        category = (String) getArguments().get(CATEGORY);
        action = (String) getArguments().get(ACTION);

        cal = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        discussionList = new ArrayList<DiscussionPointsKeyElement>();
        discussionPointsArrayList = new ArrayList<DiscussionPoints>();
        discussionPointsArrayListFinal = new ArrayList<DiscussionPoints>();
        keyElementList = new ArrayList<String>();

        // Must be loaded before any submit, because prepareAppraisalData reads its getData() list
        // without a null check of its own; a failure there is only caught by its catch block.
        beanEmpPerformanceAppraisalData = prefHelper.getPerformanceAppraisalWebResponse();
        // The list of discussion points is not filled here. It is filled only when the user
        // confirms this alert.
        showAlert();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The employee id from prefHelper is parsed to int for the analytics call. A
            // non-numeric id throws NumberFormatException, which the catch below swallows so the
            // screen still resumes.
            if (prefHelper.getEmpId() != null)
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.pa_discussion), Integer.parseInt(prefHelper.getEmpId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setListeners() {
        // Both views send their clicks to onClick below, which tells them apart by view id.
        tv_btn_request.setOnClickListener(this);
        tv_discussion.setOnClickListener(this);
    }

    private boolean validate() {
        // Returns the comment field's own testValidity result unchanged. A false result stops
        // acceptDiscussion before any dialog or request.
        if (tv_appraisal_comments.testValidity())
            return true;
        else
            return false;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Submit path: validation, then a confirmation dialog, then the network request.
            case R.id.tv_btn_request:
                acceptDiscussion();
                break;

            case R.id.tv_discussion:
                // viewDiscussion is posted through the activity's runOnUiThread, so the dialog is
                // built and shown on the UI thread.
                getDockActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewDiscussion();
                    }
                });
                break;
        }
    }

    /**
     * Only the positive button is handled. Other button ids fall through the switch and do
     * nothing, so discussionList stays as it was.
     */
    private void showAlert() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(DialogInterface dialog, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.cancel();
                        // The category argument is passed on, but getEmpAppraisalInfo fills
                        // discussionList only from the cached prefHelper response.
                        getEmpAppraisalInfo(category);
                        break;
                }
            }
        };

        new AlertDialog.Builder(getDockActivity(), R.style.AppCompatAlertDialogStyle).setMessage(R.string.viewdiscussion)
                .setPositiveButton(R.string.ok, dialogClickListener).show();

    }

    /**
     * Checks run in a fixed order: the comment must be valid first, then at least one discussion
     * point must be selected. Only after both is the user asked to confirm the submit.
     */
    private void acceptDiscussion() {
        if (!validate())
            return;
        // With no selection nothing is sent. The dialog's OK reloads discussionList so the user
        // can open the selector again.
        if (discussionPointsArrayList == null || discussionPointsArrayList.isEmpty()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

            final String ok = getString(R.string.ok);
            String cnf_msg = getString(R.string.nodiscussion);
            String msg = getString(R.string.performanceappr);

            alertDialog.setTitle(msg);
            alertDialog.setMessage(cnf_msg);

            alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getEmpAppraisalInfo(category);
                }
            });
            AlertDialog alert = alertDialog.create();
            // Touching outside does not close the dialog, so the user has to press OK and the
            // reload runs.
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

            final String yes = getString(R.string.yes);
            final String cancel = getString(R.string.cancel);
            String cnf_msg = getString(R.string.submitdiscussion);
            String msg = getString(R.string.performanceappr);

            alertDialog.setTitle(msg);
            alertDialog.setMessage(cnf_msg);

            alertDialog.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The request starts only after the user presses yes. Cancel just closes the
                    // dialog and keeps the current selection.
                    prepareAppraisalData();
                }
            });
            alertDialog.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = alertDialog.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    /**
     * Turns the chosen key elements into one DiscussionPoints per sub element and sends them.
     * Example: if the user picked key element "3" and the cached key element 3 has sub elements 7
     * and 9, the final list is (3, 7, comment) and (3, 9, comment). A picked id with no matching
     * cached key element adds nothing.
     */
    private void prepareAppraisalData() {
        try {
            String empId = prefHelper.getEmpId();
            // Cleared first so that pressing submit again after a failed request does not send the
            // earlier entries twice.
            discussionPointsArrayListFinal.clear();
            ArrayList<DiscussionPointsKeyElement> discussionPointsKeyElementArrayList = beanEmpPerformanceAppraisalData.getData();
            for (int i = 0; i < discussionPointsArrayList.size(); i++) {
                // The selected id is kept as a String and parsed here for the int comparison. A
                // non-numeric id throws, and the catch below stops the whole submit before any
                // request is made.
                int keyElementId = Integer.parseInt(discussionPointsArrayList.get(i).getKey_ElementId());
                for (int j = 0; j < discussionPointsKeyElementArrayList.size(); j++) {
                    // There is no break, so if two cached key elements share this id, the sub
                    // elements of both are added.
                    if (keyElementId == discussionPointsKeyElementArrayList.get(j).getKEY_ELEMENT_ID()) {
                        // one entry per sub element of the selected key element
                        for (int k = 0; k < discussionPointsKeyElementArrayList.get(j).getSubCategory().size(); k++) {
                            // The comment text is read again at submit time. An edit made after
                            // the selection is therefore still sent, even though the entries in
                            // discussionPointsArrayList hold the older text.
                            DiscussionPoints discussionPoints = new DiscussionPoints(discussionPointsArrayList.get(i).getKey_ElementId(), discussionPointsKeyElementArrayList.get(j).getSubCategory().get(k).
                                    getELEMENT_ID() + "", tv_appraisal_comments.getText().toString());
                            discussionPointsArrayListFinal.add(discussionPoints);
                        }
                    }
                }
            }
            // Reached only if the whole expansion succeeded. On an exception loadingStarted is
            // never called, so no loading indicator is left running.
            empAppraisalInsertDiscussion(empId, discussionPointsArrayListFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void viewDiscussion() {
        // The dialog lists discussionList as it is when the field is tapped. If the first alert
        // was never confirmed, the list is empty.
        final AlertDialogListCategoryPurple alertDialogListDept = new AlertDialogListCategoryPurple(getDockActivity(), getString(R.string.selectdiscussionpoint), discussionList, "Dis");
        alertDialogListDept.setOnSubmitActionListener(new IMessageArray() {
            @Override
            public void messageReceived(String[] message) {
                // Each submit from the dialog replaces the earlier selection rather than adding to
                // it.
                discussionPointsArrayList.clear();
                String SelectedDiscussion = "";
                for (String msg : message) {
                    // Each returned string is a key element id. It fills both id slots here, and
                    // prepareAppraisalData later replaces the second slot with the ids of the sub
                    // elements.
                    DiscussionPoints discussionPoints = new DiscussionPoints(msg, msg, tv_appraisal_comments.getText().toString());
                    discussionPointsArrayList.add(discussionPoints);
                }

                // The label depends on the count: more than one id shows a generic
                // multiple-selection text, zero clears the field and restores the hint, and
                // exactly one shows that key element's name.
                if (message.length > 1) {
                    SelectedDiscussion = getString(R.string.multidiscussion);
                    tv_discussion.setText(SelectedDiscussion);
                } else if (message.length < 1) {
                    tv_discussion.setText("");
                    tv_discussion.setHint(getString(R.string.selectdiscussionpoint));
                } else {
                    tv_discussion.setText("");
                    try {
                        // The single id is parsed and matched against discussionList. If parsing
                        // fails or nothing matches, the label stays empty because of the
                        // setText("") just above.
                        int pos = Integer.parseInt(message[0]);
                        for (int i = 0; i < discussionList.size(); i++) {
                            if (discussionList.get(i).getKEY_ELEMENT_ID() == pos) {
                                // Any application language other than "en" (compared without case)
                                // shows the non-English name.
                                if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                    tv_discussion.setText(discussionList.get(i).getKEY_ELEMENT_EN());
                                } else {
                                    tv_discussion.setText(discussionList.get(i).getKEY_ELEMENT());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // discussionId is reset on every selection; nothing else in this class reads it.
                discussionId = "";
                alertDialogListDept.dismiss();
            }
        });
        alertDialogListDept.show(getDockActivity().getFragmentManager(), "");
    }

    /**
     * Reloads the cached response each time, so discussionList gets a fresh list object rather
     * than being cleared in place.
     */
    private void getEmpAppraisalInfo(String category) {
        discussionList = prefHelper.getPerformanceAppraisalWebResponse().getData();
    }

    /**
     * Sends a single appraisal insert through createEmployeeService. Its reply handling is the
     * same as empAppraisalInsertDiscussion below, including which flag the action parameter saves.
     */
    private void empAppraisalInsert(String empId, String year, String code, final String action, String empRemarks, String appraitalremarks, String createdBy, String modifiedBy) {
        loadingStarted();
        BeanEmpPerformanceAppraisalInsert beanEmpPerformanceAppraisalInsert = new BeanEmpPerformanceAppraisalInsert(empId, year, code, action, empRemarks, appraitalremarks, createdBy, modifiedBy);
        WebServiceFactory.createEmployeeService(WebServiceEmployee.class, "", "").getEmployeePerformanceAppraisalInsert(beanEmpPerformanceAppraisalInsert, new Callback<Object>() {
            @Override
            public void success(Object jsonObj, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // Retrofit hands back an untyped Object. Serialising it back to JSON and parsing
                // that into the typed class gives access to the error code, the message fields and
                // isData.
                PerformanceAppraisalDiscussionWebResponse performanceAppraisalWebResponse = gson.fromJson(gson.toJson(jsonObj), PerformanceAppraisalDiscussionWebResponse.class);
                try {
                    // The error code is parsed as a double and then cut to an int, so "0" and
                    // "0.0" both count as success (0.0 becomes 0). A null or non-numeric code
                    // throws and ends up in the catch below.
                    if (Double.valueOf(Double.parseDouble(performanceAppraisalWebResponse.getErrorCode())).intValue() == 0) {
                        if (performanceAppraisalWebResponse.isData()) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                            final String ok = getString(R.string.ok);
                            String cnf_msg = getString(R.string.discusssubmitpa);
                            String msg = getString(R.string.performanceappr);

                            alertDialog.setTitle(msg);
                            alertDialog.setMessage(cnf_msg);

                            alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Compared without case: "Y" or "y" saves "Y", and any other
                                    // action saves "D". The flag is saved before the back stack is
                                    // popped.
                                    if (action.equalsIgnoreCase("Y")) {
                                        prefHelper.setEmpAction("Y");
                                    } else {
                                        prefHelper.setEmpAction("D");
                                    }
                                    getDockActivity().popBackStackTillEntry(1);
                                }
                            });

                            AlertDialog alert = alertDialog.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();

                        } else {
                            String errorMessage;
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                errorMessage = performanceAppraisalWebResponse.getENErrorMessage();
                            } else {
                                errorMessage = performanceAppraisalWebResponse.getARErrorMessage();
                            }

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                            final String ok = getString(R.string.ok);
                            String msg = getString(R.string.performanceappr);

                            alertDialog.setTitle(msg);
                            alertDialog.setMessage(errorMessage);

                            alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert = alertDialog.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    } else {
                        String errorMessage;
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            errorMessage = performanceAppraisalWebResponse.getENErrorMessage();
                        } else {
                            errorMessage = performanceAppraisalWebResponse.getARErrorMessage();
                        }

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        final String ok = getString(R.string.ok);
                        String msg = getString(R.string.performanceappr);

                        alertDialog.setTitle(msg);
                        alertDialog.setMessage(errorMessage);

                        alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = alertDialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {
                    // The fragment may already be detached when the reply arrives, so the snackbar
                    // is shown only while the activity exists and the fragment is added.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The loading indicator is hidden before the attachment check, so it is also
                // cleared when no snackbar can be shown.
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }

    /**
     * Posts the expanded discussion points for the employee id read from prefHelper. The reply is
     * decoded the same way as in empAppraisalInsert.
     */
    private void empAppraisalInsertDiscussion(String EmpId, ArrayList<DiscussionPoints> arrayDiscussionPoints) {
        loadingStarted();
        BeanEmpPerformanceAppraisalInsertDiscussion beanEmpPerformanceAppraisalInsertDiscussion = new BeanEmpPerformanceAppraisalInsertDiscussion(EmpId, arrayDiscussionPoints);
        // Uses createNewService, unlike the single insert above, which uses createEmployeeService.
        WebServiceFactory.createNewService(WebServiceEmployee.class, "", "").getEmployeePerformanceAppraisalInsertDiscussion(beanEmpPerformanceAppraisalInsertDiscussion, new Callback<Object>() {
            @Override
            public void success(Object jsonObj, Response response) {
                // loadingFinished runs before parsing, so a parse failure still clears the
                // indicator started in this method.
                loadingFinished();
                Gson gson = new Gson();
                PerformanceAppraisalDiscussionWebResponse performanceAppraisalWebResponse = gson.fromJson(gson.toJson(jsonObj), PerformanceAppraisalDiscussionWebResponse.class);
                try {
                    // Success needs both an error code that truncates to 0 and isData() returning
                    // true. A zero code with isData() false still shows the server's message, as a
                    // failure would.
                    if (Double.valueOf(Double.parseDouble(performanceAppraisalWebResponse.getErrorCode())).intValue() == 0) {
                        if (performanceAppraisalWebResponse.isData()) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                            final String ok = getString(R.string.ok);
                            String cnf_msg = getString(R.string.discusssubmitpa);
                            String msg = getString(R.string.performanceappr);

                            alertDialog.setTitle(msg);
                            alertDialog.setMessage(cnf_msg);

                            alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The field action is the value from the fragment arguments;
                                    // it decides whether "Y" or "D" is saved.
                                    if (action.equalsIgnoreCase("Y")) {
                                        prefHelper.setEmpAction("Y");
                                    } else {
                                        prefHelper.setEmpAction("D");
                                    }
                                    // The back stack is popped only after the user confirms the
                                    // success dialog, never straight from the network callback.
                                    getDockActivity().popBackStackTillEntry(1);
                                }
                            });

                            AlertDialog alert = alertDialog.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();

                        } else {
                            // The message is picked by the same language rule as the selection
                            // label: English for "en", the other message otherwise.
                            String errorMessage;
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                                errorMessage = performanceAppraisalWebResponse.getENErrorMessage();
                            } else {
                                errorMessage = performanceAppraisalWebResponse.getARErrorMessage();
                            }

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                            final String ok = getString(R.string.ok);
                            String msg = getString(R.string.performanceappr);

                            alertDialog.setTitle(msg);
                            alertDialog.setMessage(errorMessage);

                            alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert = alertDialog.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    } else {
                        // A non-zero error code shows the server's localized message in a dialog,
                        // and the fragment stays open so the user can try again.
                        String errorMessage;
                        if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                            errorMessage = performanceAppraisalWebResponse.getENErrorMessage();
                        } else {
                            errorMessage = performanceAppraisalWebResponse.getARErrorMessage();
                        }

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                        final String ok = getString(R.string.ok);
                        String msg = getString(R.string.performanceappr);

                        alertDialog.setTitle(msg);
                        alertDialog.setMessage(errorMessage);

                        alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = alertDialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {
                    // Exceptions thrown while decoding or while building a dialog show the generic
                    // failure snackbar, but only while the fragment is still attached.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport or HTTP failure from Retrofit ends here. The selection and the
                // comment are kept, so the user can submit again.
                loadingFinished();
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }
}
