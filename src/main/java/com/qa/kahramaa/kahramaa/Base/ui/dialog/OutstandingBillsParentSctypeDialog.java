/*
 * Shows a dialog near the top of the screen that collects a number and passes it, as a
 * colon-separated string, to the listener set through setOnSubmitActionListener when the request
 * button is tapped. The DockActivity and dialog type given to the constructor decide the layout.
 * When the type is "Service Connection" (in any letter case), only et_inNum is shown, and a hidden
 * spinner is filled with two connection types plus a trailing prompt entry. Any other type shows
 * only et_elecNum. The clear button empties the fields and, in Service Connection mode, rebuilds
 * the spinner from scratch.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.ServiceConnectionType;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class OutstandingBillsParentSctypeDialog extends DialogFragment implements View.OnClickListener {
    private LinearLayout ll_parentSCtype;
    private AnyEditTextView et_elecNum,et_inNum;
    private TextView tv_btn_cancel, tv_btn_request, tv_btn_clear;
    private DockActivity dockActivity;
    String INNum;
    private String dialogType, electricNo, waterNo = "";
    private Spinner service_type_spinner;


    /**
     * Receives the request string; onClick calls it without a null check, so it must be set before
     * the request button is tapped.
     */
    IMessage mListener;
    /**
     * Service id of the last real spinner choice, set by the spinner listener; it is not part of
     * the string sent on request.
     */
    String serviceNo;
    String serviceName;
    /**
     * serviceNoItems and serviceNamesItems are built side by side in showServiceType, and
     * serviceNamesItems carries one extra trailing prompt entry.
     */
    ArrayList<String> elecNoItems,serviceNamesItems,serviceNoItems;
    ArrayList<ServiceConnectionType> serviceConnectionTypes;

    /**
     * An instance built this way has no DockActivity, so onCreateView closes it straight away.
     */
    public OutstandingBillsParentSctypeDialog() {
    }

    /**
     * Both arguments are required by onCreateView; dialogType is compared to "Service Connection"
     * ignoring case to pick the mode.
     */
    @SuppressLint("ValidFragment")
    public OutstandingBillsParentSctypeDialog(DockActivity dockActivity, String dialogType) {
        this.dockActivity = dockActivity;
        this.dialogType = dialogType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        // A transparent window background lets the inflated layout set the visible shape of the
        // dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = getDialog().getWindow();
        // Top gravity with a verticalMargin of 0.1 places the dialog one tenth of the screen
        // height below the top edge.
        window.setGravity(Gravity.TOP);
        window.getAttributes().verticalMargin = 0.1f;
        View view = inflater.inflate(R.layout.dialog_outstanding_parent_sctype, null);
        ll_parentSCtype = view.findViewById(R.id.ll_parentSCtype);
        service_type_spinner = view.findViewById(R.id.service_type_spinner);
        et_elecNum = view.findViewById(R.id.et_elecNum);
        et_inNum = view.findViewById(R.id.et_inNum);
        tv_btn_cancel = view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = view.findViewById(R.id.tv_btn_request);
        tv_btn_clear = view.findViewById(R.id.tv_btn_clear);

        // The list is recreated for each view, so the spinner built below never holds entries from
        // an earlier view.
        serviceConnectionTypes = new ArrayList<>();
        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_clear.setOnClickListener(this);
        boolean isEnglish = dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en");
        // Here the spinner gets ids "Service Connection" and "Ezab" with localized names, but it
        // stays hidden and only the index field is shown.
        if (dialogType.equalsIgnoreCase("Service Connection")) {
            serviceConnectionTypes.add(new ServiceConnectionType("Service Connection",dockActivity.getString(R.string.serviceconnection)));
            serviceConnectionTypes.add(new ServiceConnectionType("Ezab",dockActivity.getString(R.string.ezab)));

            showServiceType(serviceConnectionTypes);
            service_type_spinner.setVisibility(View.GONE);
            et_inNum.setVisibility(View.VISIBLE);
            et_elecNum.setVisibility(View.GONE);
        } else {
            service_type_spinner.setVisibility(View.GONE);
            et_inNum.setVisibility(View.GONE);
            et_elecNum.setVisibility(View.VISIBLE);
        }
        return view;
    }
    /**
     * Copies the id and name of every type with a non-empty id into the parallel lists and appends
     * the R.string.typesc prompt name. It then binds the names to the spinner and selects the
     * position equal to the spinner's item count, which the listener treats as no choice. For the
     * two built-in types, the names become [service connection, ezab, prompt] and the ids become
     * [Service Connection, Ezab].
     */
    private void showServiceType(ArrayList<ServiceConnectionType> serviceConnectionTypes) {

        if (serviceConnectionTypes != null) {
            service_type_spinner.setVisibility(View.GONE);
            serviceNoItems = new ArrayList<>();
            serviceNamesItems = new ArrayList<>();
            for (int i = 0; i < serviceConnectionTypes.size(); i++) {
                if (!serviceConnectionTypes.get(i).getServiceId().isEmpty()) {
                    serviceNoItems.add(serviceConnectionTypes.get(i).getServiceId());
                    serviceNamesItems.add(serviceConnectionTypes.get(i).getServiceName());
                }
            }
            serviceNamesItems.add(getString(R.string.typesc));

            ItemTypeSpinnerAdapterUpdated corporateSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
            corporateSpinnerAdapter.addItems(serviceNamesItems);
            service_type_spinner.setAdapter(corporateSpinnerAdapter);
            service_type_spinner.setSelection(service_type_spinner.getCount());
            service_type_spinner.clearFocus();
            service_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The same position indexes serviceConnectionTypes and serviceNamesItems, so
                    // the two lists line up only while no type was skipped for an empty id.
                    if (position != service_type_spinner.getCount()) {
                        if (serviceConnectionTypes.size() > 0 && !serviceConnectionTypes.get(position).getServiceId().isEmpty()) {
                            serviceNo = serviceConnectionTypes.get(position).getServiceId();
                            serviceName = serviceNamesItems.get(position);
                        }

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Falls back to the prompt position whenever the selection is lost.
                    service_type_spinner.setSelection(service_type_spinner.getCount());
                }
            });

        }
    }
    /**
     * Logs an analytics event with this class name, a screen label and the customer number, but
     * only when a user with data is stored. Any exception from logging is printed and swallowed,
     * so the dialog still resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (dockActivity.prefHelper.getConUser() != null &&
                    dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.outstanding_bill_parent_dialog), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

             // The request button does not dismiss the dialog; only the cancel button does.
             case R.id.tv_btn_request:
                 // Empty fields are replaced by a single space, so both slots are always
                 // non-empty. For example, an empty electricity field and an index of "123" give
                 // ": :123".
                 if(dialogType.equalsIgnoreCase("Service Connection")){
                     if(service_type_spinner.getSelectedItemPosition()==2){
                         serviceNo=" ";
                     }String elec="";
                    String intNo="";
                    if(et_elecNum.getText().toString().isEmpty()){
                        elec=" ";
                    }else {
                        elec=et_elecNum.getText().toString();
                    }
                    if(et_inNum.getText().toString().isEmpty()){
                        intNo=" ";
                    }else {
                        intNo=et_inNum.getText().toString();
                    }
                     mListener.messageReceived(":" + elec + ":" + intNo );
                 }else {
                     // In the other mode the electricity text goes between fixed padded separators
                     // and is not checked for being empty.
                     mListener.messageReceived("  : " + et_elecNum.getText().toString() + " :  " );
                 }
				break;
            case R.id.tv_btn_cancel:
                dismiss();
                break;
            // Reloading the type list also gives the spinner a new adapter, which puts its
            // selection back on the prompt. In the other mode only the text fields are cleared.
            case R.id.tv_btn_clear:
                et_elecNum.setText("");
                et_inNum.setText("");
                serviceConnectionTypes = new ArrayList<>();
                if (dialogType.equalsIgnoreCase("Service Connection")) {
                    serviceConnectionTypes.add(new ServiceConnectionType("Service Connection",dockActivity.getString(R.string.serviceconnection)));
                    serviceConnectionTypes.add(new ServiceConnectionType("Ezab",dockActivity.getString(R.string.ezab)));
                    showServiceType(serviceConnectionTypes);
                }
                break;
        }

    }

    public void setOnSubmitActionListener(IMessage pIMessage) {
        mListener = pIMessage;
    }

    /**
     * Restores the activity's AppTheme only while an activity is still attached; onDismiss does
     * the same, so the theme is reset whichever callback runs first.
     */
    @Override
    public void onDetach() {
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDismiss(dialog);
    }
}
