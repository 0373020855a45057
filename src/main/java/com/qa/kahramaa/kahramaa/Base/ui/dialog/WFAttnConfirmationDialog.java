/*
 * Shows a confirmation popup for a batch of attendance workflow decisions and submits that batch
 * to the employee web service. When the view is built, it counts the process details whose
 * approval flag is set against those whose flag is not, and shows both counts. Tapping the
 * workflow area sends the bean's details and process name. The reply, which arrives as a generic
 * object, is re-read into a typed response through Gson. Outcomes go to the listener as a code and
 * a message: "1" for success, "0" for an item error and "-1" for a failed request. A nonzero
 * top-level error code shows an alert instead of calling the listener.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.interfaces.IWFAttendance;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.AttendanceDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.BulkRequestWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkFlowProcessListAttendanceBean;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Silences lint's warning about the constructor that takes arguments. A framework-recreated
 * instance gets only the empty constructor, and onCreateView detects this because dockActivity is
 * then null.
 */
@SuppressLint("ValidFragment")

public class WFAttnConfirmationDialog extends DialogFragment implements View.OnClickListener {

    private CoordinatorLayout coordinatorLayout;

    private AnyTextView tv_btn_apply,tv_approved_text,tv_rejected_text;
    private AnyEditTextView phone, email;
    private DockActivity dockActivity;
    private ImageView btnClose;
    /**
     * Receives the submit outcome through setOnSubmitActionListener. Every result path calls it,
     * so it must be set before a submit completes.
     */
    IWFAttendance mListener;
    RelativeLayout ll_workflow;
    List<AttendanceDetails> attendanceList;
    /**
     * Supplies the approval flags counted in onCreateView and the details and process name sent on
     * submit.
     */
    WorkFlowProcessListAttendanceBean workFlowProcessListBulkBean;

    /**
     * The framework uses this when it recreates the fragment. It leaves dockActivity null, so
     * onCreateView closes the dialog.
     */
    public WFAttnConfirmationDialog() {
    }

    @SuppressLint("ValidFragment")
    public WFAttnConfirmationDialog(DockActivity dockActivity,List<AttendanceDetails> attendanceList,
                                    WorkFlowProcessListAttendanceBean workFlowProcessListBulkBean) {
        this.dockActivity = dockActivity;
        this.attendanceList = attendanceList;
        this.workFlowProcessListBulkBean = workFlowProcessListBulkBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.wf_attn_confirmation, null);

        ll_workflow = (RelativeLayout) view.findViewById(R.id.ll_workflow);

        tv_approved_text = (AnyTextView) view.findViewById(R.id.tv_approved_text);
        tv_rejected_text = (AnyTextView) view.findViewById(R.id.tv_rejected_text);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);

        btnClose = (ImageView) view.findViewById(R.id.btnClose);

        btnClose.setOnClickListener(this);
        ll_workflow.setOnClickListener(this);

        // Example: three details flagged true, false, true show 2 approved and 1 rejected. Any
        // exception here, such as null process details, leaves both text views as inflated.
        try {
            int apporved = 0, rejeted = 0;
            for (int i = 0; i < workFlowProcessListBulkBean.getProcessDetails().size(); i++) {
                if (workFlowProcessListBulkBean.getProcessDetails().get(i).getApprovalFlag()) {
                    apporved = apporved + 1;
                } else {
                    rejeted = rejeted + 1;
                }
            }
            tv_approved_text.setText(Integer.toString(apporved));
            tv_rejected_text.setText(Integer.toString(rejeted));
        } catch (Exception ex) {

        }

        return view;
    }


    @Override
    public void onResume() {

        // Applies the fade animation style to the dialog window every time it resumes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);

        // Logs a screen event only when a non-empty employee id is stored. A non-numeric id makes
        // parseInt throw, and the catch lets resuming still complete.
        try {
            if (dockActivity.prefHelper.getEmpId() != null && !dockActivity.
                    prefHelper.getEmpId().equalsIgnoreCase("")) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.w_atten_confirm), Integer.parseInt(dockActivity.
                        prefHelper.getEmpId()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The close icon dismisses without notifying the listener, while the workflow area starts
        // the submit with the bean given at construction.
        switch (v.getId()) {
            case R.id.btnClose:
                dismiss();
                break;
            case R.id.ll_workflow:
                attendanceSubmit(workFlowProcessListBulkBean);
                break;
            default:
                break;
        }
    }


    public void setOnSubmitActionListener(IWFAttendance callback) {
        this.mListener = callback;
    }

    @Override
    public void onDetach() {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null) {
            getActivity().setTheme(R.style.AppTheme);
        }
        super.onDismiss(dialog);
    }

    /**
     * Returns false for null, otherwise whether the whole string matches Android's email pattern.
     * It is static, so it needs no dialog instance.
     */
    public final static boolean isValidEmail(String target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Shows the activity's loading indicator, then sends a new bean copied from the given bean's
     * process details and process name. The loading indicator is turned off in both success and
     * failure.
     */
    private void attendanceSubmit(WorkFlowProcessListAttendanceBean workFlowProcessListBulkBean) {
        dockActivity.onLoadingStarted();
        WebServiceEmployee api = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        api.submitMobileSupervisorApprovalsOther(new WorkFlowProcessListAttendanceBean(workFlowProcessListBulkBean.getProcessDetails(), workFlowProcessListBulkBean.getProcessName()),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {

                        // The callback is typed as Object, so the reply is serialized back to JSON
                        // and parsed into BulkRequestWebResponse to reach its typed fields.
                        Gson gson = new Gson();
                        String strBulkRequest = gson.toJson(o);

                        dockActivity.onLoadingFinished();

                        BulkRequestWebResponse bulkRequestWebResponse = gson.fromJson(strBulkRequest, BulkRequestWebResponse.class);

                        // A null parse result or an empty data list ends handling here. The
                        // loading indicator is already off, but the dialog stays open and the
                        // listener is not called.
                        if (bulkRequestWebResponse != null) {

                            try {
                                if (bulkRequestWebResponse.getData().size() > 0) {

                                    // The error code is a string that is parsed as a double and
                                    // then truncated, so "0" and "0.0" both count as success. A
                                    // null or non-numeric code throws into the catch below.
                                    if (Double.valueOf(Double.parseDouble(bulkRequestWebResponse.getErrorCode())).intValue() == 0) {

                                        boolean isError = false;
                                        String message = "";

                                        // Scans every item, and a status of "-1" marks an error.
                                        // When several items fail, only the last failing item's
                                        // message is kept.
                                        for (int i = 0; i < bulkRequestWebResponse.getData().size(); i++) {

                                            if (bulkRequestWebResponse.getData().get(i).getStatus().equalsIgnoreCase("-1")) {

                                                isError = true;
                                                message = bulkRequestWebResponse.getData().get(i).getMessage();
                                            }
                                        }

                                        // Dismisses first, then gives the listener code "0" with
                                        // that item message.
                                        if (isError) {
                                            dismiss();
                                            mListener.messageReceived("0", message);

                                        } else {
                                            dismiss();

                                            // After a submit where no item failed, cached requests
                                            // whose name is "H" in any case are removed and the
                                            // shortened list is stored back. The write happens
                                            // only when a cached list exists and is non-empty.
                                            WorkflowProcessListWebResponse workflowAttendanceList = dockActivity.prefHelper.getWorkflowAttendanceList();

                                            if (workflowAttendanceList!=null) {
                                                if (workflowAttendanceList.getData().getRequest().size() > 0) {

                                                    for (int i=0;i<workflowAttendanceList.getData().getRequest().size(); i++){

                                                        if(workflowAttendanceList.getData().getRequest().get(i).getRequestName().equalsIgnoreCase("H")){

                                                            workflowAttendanceList.getData().getRequest().remove(i);
                                                            // stay on the same index, the next item has shifted into it
                                                            i--;
                                                        }
                                                    }
                                                   dockActivity.prefHelper.putWorkflowAttendanceList(workflowAttendanceList);
                                                }
                                            }

                                            // Reports code "1" with the localized success text.
                                            mListener.messageReceived("1", getResources().getString(R.string.success));

                                        }
                                    } else {

                                        // A nonzero top-level error code shows an alert on the
                                        // activity instead of calling the listener. The
                                        // confirmation dialog stays open behind it, and a touch
                                        // outside the alert does not close it.
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dockActivity);

                                        String positiveText = getString(R.string.dialog_ok);

                                        alertDialogBuilder.setTitle(getString(R.string.wf_confirmation));
                                        // Uses the English message only when the stored language
                                        // is "en" in any case; every other value gets the Arabic
                                        // message.
                                        if(dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")){

                                            alertDialogBuilder
                                                    .setMessage(bulkRequestWebResponse.getENErrorMessage());
                                        }else{

                                            alertDialogBuilder
                                                    .setMessage(bulkRequestWebResponse.getARErrorMessage());
                                        }
                                        alertDialogBuilder
                                                .setPositiveButton(positiveText,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                        AlertDialog alertDialog = alertDialogBuilder.create();

                                        alertDialog.setCanceledOnTouchOutside(false);
                                        alertDialog.show();

                                    }
                                }
                            } catch (Exception ex) {
                                // Any exception while reading the reply, such as a null data list
                                // or a non-numeric error code, closes the dialog and reports code
                                // "-1" with the generic failure text.
                                dismiss();
                                dockActivity.onLoadingFinished();
                                mListener.messageReceived("-1", dockActivity.getResources().getString(R.string.requestunsuccess));
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or HTTP failure is reported the same way as an unreadable
                        // reply: loading stops, the dialog closes and the listener gets "-1".
                        dockActivity.onLoadingFinished();
                        dismiss();
                        mListener.messageReceived("-1", dockActivity.getResources().getString(R.string.requestunsuccess));
                    }
                });
    }
}
