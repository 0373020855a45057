/*
 * Shows a dialog near the top of the screen for entering a connection number, which is passed back
 * to a listener as a colon-separated string. The caller supplies the activity, a type string and a
 * number that prefills the electricity field. With type "Service Connection" the second number
 * field is shown instead, and showServiceType sets up a hidden spinner of two service kinds.
 * onClick turns button presses into strings delivered to the IMessage listener set through
 * setOnSubmitActionListener, and clear rebuilds the spinner and sends a string of empty parts.
 * Detach and dismiss reset the activity theme.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
public class OutstandingBillsParentDialog extends DialogFragment implements View.OnClickListener {
    private TextView tv_btn_cancel, tv_btn_clear, tv_btn_request;
    private DockActivity dockActivity;
    /**
     * Receives every request and clear message; onClick uses it unchecked, so it must be set with
     * setOnSubmitActionListener before any button is pressed.
     */
    IMessage mListener;
    /**
     * A case-insensitive match with "Service Connection" picks the field layout in onCreateView
     * and the message format in onClick.
     */
    private String dialogType;
    private String waterNo = "";
    private String electricNo;
    private LinearLayout ll_parentSCtype;
    private Spinner service_type_spinner;
    private AnyEditTextView et_elecNum, et_inNum;
    /**
     * serviceNoItems and serviceNamesItems are rebuilt together on each showServiceType call.
     */
    ArrayList<String> serviceNoItems, serviceNamesItems, elecNoItems;
    /**
     * Replaced with a fresh two-entry list on creation and on each clear.
     */
    ArrayList<ServiceConnectionType> serviceConnectionTypes;
    /**
     * serviceNo and serviceName hold the last spinner choice; editTextValue is the number given to
     * the constructor and prefills et_elecNum.
     */
    String serviceNo, serviceName, INNum, editTextValue = "";

    public OutstandingBillsParentDialog() {
    }

    /**
     * The arguments live only in fields, so a fragment recreated by the framework loses them and
     * closes itself in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public OutstandingBillsParentDialog(DockActivity activity, String dialogType, String number) {
        dockActivity = activity;
        this.dialogType = dialogType;
        this.editTextValue = number;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // A transparent window background, top gravity and a 0.1 vertical margin on the window
        // attributes place the dialog just below the top edge.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.verticalMargin = (float) 0.1;
        View view = inflater.inflate(R.layout.dialog_outstanding_parent_sctype, null);
        ll_parentSCtype = (LinearLayout) view.findViewById(R.id.ll_parentSCtype);
        service_type_spinner = (Spinner) view.findViewById(R.id.service_type_spinner);

        et_elecNum = (AnyEditTextView) view.findViewById(R.id.et_elecNum);
        et_inNum = (AnyEditTextView) view.findViewById(R.id.et_inNum);

        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = (TextView) view.findViewById(R.id.tv_btn_request);
        tv_btn_clear = (TextView) view.findViewById(R.id.tv_btn_clear);

        // Prefills the electricity field and moves the cursor past its last character, so typing
        // appends to the given number.
        et_elecNum.setText(editTextValue);
        et_elecNum.setSelection(et_elecNum.getText().toString().length());

        serviceConnectionTypes = new ArrayList<>();

        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_clear.setOnClickListener(this);


        dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en");

        // Service Connection mode shows only the second number field, while the hidden electricity
        // field keeps its prefilled text, which onClick still reads. Every other type shows only
        // the electricity field, and the spinner stays hidden in both.
        if (dialogType.equalsIgnoreCase("Service Connection")) {
            serviceConnectionTypes.add(new ServiceConnectionType("Service Connection", dockActivity.getString(R.string.serviceconnection)));
            serviceConnectionTypes.add(new ServiceConnectionType("Ezab", dockActivity.getString(R.string.ezab)));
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

    /*
     * Method to populate spinner with services
     */
    private void showServiceType(final ArrayList<ServiceConnectionType> serviceConnectionTypes) {
        // A null list does nothing, and only entries with a non-empty service id are listed.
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

            // The hint label is added after the service names, so the names keep the same
            // positions as the listed types.
            serviceNamesItems.add(getString(R.string.typesc));

            ItemTypeSpinnerAdapterUpdated itemAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
            itemAdapter.addItems(serviceNamesItems);
            service_type_spinner.setAdapter(itemAdapter);
            service_type_spinner.setSelection(service_type_spinner.getCount()); //display hint
            service_type_spinner.clearFocus();
            service_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A position equal to the spinner count is ignored; any other position indexes
                    // both serviceConnectionTypes and serviceNamesItems, which line up only while
                    // no entry was skipped for an empty id.
                    if (position != service_type_spinner.getCount() && serviceConnectionTypes.size() > 0)
                        if (!serviceConnectionTypes.get(position).getServiceId().isEmpty()) {
                            serviceNo = serviceConnectionTypes.get(position).getServiceId();
                            serviceName = serviceNamesItems.get(position);

                        }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // With nothing selected, the spinner goes back to the hint position.
                    service_type_spinner.setSelection(service_type_spinner.getCount());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Logs a screen event with the customer number only when a connected user and its data
            // exist; any failure is printed and ignored.
            if (dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(),
                        getString(R.string.outstanding_bill_parent_dialog),
                        dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_request:

                // In Service Connection mode each empty field becomes a single space, giving
                // ":<elec>:<in>"; for example, an empty electricity field and 123 in the other
                // give ": :123".
                if (dialogType.equalsIgnoreCase("Service Connection")) {
                    // At spinner position 2, the stored service number is reset to a single space.
                    if (service_type_spinner.getSelectedItemPosition() == 2) {
                        serviceNo = " ";
                    }
                    String elecNo = et_elecNum.getText().toString().isEmpty() ? " " : et_elecNum.getText().toString();
                    String inNo = et_inNum.getText().toString().isEmpty() ? " " : et_inNum.getText().toString();
                    mListener.messageReceived(":" + elecNo + ":" + inNo);
                } else {
                    // Other types wrap the electricity text as "  : <number> :  ", so an empty
                    // field yields "  :  :  ".
                    mListener.messageReceived("  : " + et_elecNum.getText().toString() + " :  ");
                }
                break;
            case R.id.tv_btn_cancel:
                this.dismiss();
                break;
            case R.id.tv_btn_clear:
                // Clear rebuilds the service list and spinner in Service Connection mode and sends
                // "::", three empty parts, while the text already typed in the fields stays as it
                // is.
                serviceConnectionTypes = new ArrayList<>();
                if (dialogType.equalsIgnoreCase("Service Connection")) {
                    serviceConnectionTypes.add(new ServiceConnectionType("Service Connection", dockActivity.getString(R.string.serviceconnection)));
                    serviceConnectionTypes.add(new ServiceConnectionType("Ezab", dockActivity.getString(R.string.ezab)));
                    showServiceType(serviceConnectionTypes);

                }
                mListener.messageReceived("::");

                break;
        }
    }

    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDetach() {
        // Detach and dismiss both reset the host activity's theme to AppTheme, skipping the reset
        // when no activity is attached.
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
