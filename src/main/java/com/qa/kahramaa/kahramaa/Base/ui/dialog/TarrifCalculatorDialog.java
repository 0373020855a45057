/*
 * Collects an electricity value, a water value and a tariff type for the tariff calculator, then
 * passes them as one colon-separated string to an IMessage listener. The caller supplies the
 * activity and the list of tariff beans, sets the listener, then shows the dialog. onCreateView
 * wires the buttons, and setTariffType fills the spinner from the beans in the app's language.
 * Selecting a type stores that bean's ID in tarrifProperty, which validateData requires before
 * sending and resetData clears. onDetach and onDismiss set the activity's theme back to AppTheme.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Tarrif.beans.BeanTariffMain;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for entering electricity and water values and a tariff type
 * for the tariff calculator
 */
@SuppressLint("ValidFragment")
public class TarrifCalculatorDialog extends DialogFragment implements View.OnClickListener {

    private AnyEditTextView et_elecNum;
    private AnyEditTextView et_waterNum;
    private TextView tv_btn_cancel, tv_btn_request, tv_btn_clear;
    private Spinner tarrif_type_spinner;
    private CoordinatorLayout coordinatorLayout;
    /**
     * ID of the chosen tariff bean. It is null until a real type is selected and again after
     * resetData, and validateData rejects the request while it is null or empty.
     */
    private String tarrifProperty;
    IMessage mListener;

    private DockActivity dockActivity;
    /**
     * Source of both the spinner titles and the IDs. Indexes in tarrifItems line up with indexes
     * here because the titles are inserted in list order.
     */
    List<BeanTariffMain> beanTarrifMainList;
    private List<String> tarrifItems;

    public TarrifCalculatorDialog() {
    }

    @SuppressLint("ValidFragment")
    public TarrifCalculatorDialog(DockActivity dockActivity, List<BeanTariffMain> beanTarrifMain) {
        this.dockActivity = dockActivity;
        this.beanTarrifMainList = beanTarrifMain;
    }

    @Override
    public View onCreateView(LayoutInflater lnflater, ViewGroup container, Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        // Anchored to the top, with a vertical margin of a tenth of the container height set
        // directly on the window's attribute object.
        window.getAttributes().verticalMargin = .1f;

        View view = lnflater.inflate(R.layout.dialog_tarrif_filter, null);

        tarrif_type_spinner = view.findViewById(R.id.tarrif_type_spinner);
        et_elecNum = view.findViewById(R.id.et_elect_value);
        et_waterNum = view.findViewById(R.id.et_water_value);
        tv_btn_cancel = view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = view.findViewById(R.id.tv_btn_request);
        tv_btn_clear = view.findViewById(R.id.tv_btn_clear);

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);

        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_clear.setOnClickListener(this);

        if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
        }

        // Created empty before setTariffType fills it. With a null bean list it stays empty, the
        // spinner gets no adapter, and every request fails validation.
        tarrifItems = new ArrayList<>();

        setTariffType();

        return view;
    }

    /**
     * Builds the spinner items and the selection listener. Example with two beans: the items
     * become [title 0, title 1, prompt], and choosing position 1 stores the second bean's ID. An
     * exception while building is printed rather than thrown, so the dialog still opens.
     */
    private void setTariffType() {
        try {
            if (beanTarrifMainList != null) {
                for (int i = 0; i < beanTarrifMainList.size(); i++) {
                    // The language is read again for each item; "en" in any case gives English
                    // titles, anything else gives Arabic.
                    if (dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en")) {
                        tarrifItems.add(i, beanTarrifMainList.get(i).getTitleEn());
                    } else {
                        tarrifItems.add(i, beanTarrifMainList.get(i).getTitleAr());
                    }
                }
                // The prompt goes last, one past the final bean, so no bean stands behind it.
                tarrifItems.add(getResources().getString(R.string.tarrifType));

                ItemTypeSpinnerAdapterUpdated itemTypeSpinnerAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
                itemTypeSpinnerAdapter.addItems(tarrifItems);
                tarrif_type_spinner.setAdapter(itemTypeSpinnerAdapter);
                // Starts on the spinner's count as position, the same value that onItemSelected
                // skips and resetData returns to.
                tarrif_type_spinner.setSelection(tarrif_type_spinner.getCount());
                tarrif_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Only positions that differ from the count and have a non-empty title
                        // update tarrifProperty; any other selection leaves the previous value in
                        // place.
                        if (i != tarrif_type_spinner.getCount() && tarrifItems.size() > 0 && !tarrifItems.get(i).isEmpty()) {
                            tarrifProperty = beanTarrifMainList.get(i).getID();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_cancel:
                dismiss();
                break;

            case R.id.tv_btn_clear:
                resetData();
                break;

            case R.id.tv_btn_request:
                validateData();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only customer sessions are logged; an exception from the preference chain is printed
            // and ignored.
            if (dockActivity.prefHelper.getConUser() != null && dockActivity.prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.tariff_cal), dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moving the spinner back to its count position does not clear tarrifProperty through the
     * listener, because that position is skipped there, so it is set to null here.
     */
    public void resetData() {
        tarrif_type_spinner.setSelection(tarrif_type_spinner.getCount());
        tarrifProperty = null;
        et_elecNum.setText("");
        et_waterNum.setText("");
    }

    /**
     * Checks the tariff type first and then both fields, and shows the same centred fillall toast
     * for either failure. On success the listener gets, for example, "120 :  45 : 3" for values
     * 120 and 45 and ID 3, with two spaces after the first colon. The dialog is not dismissed
     * here, and a null listener throws.
     */
    public void validateData() {
        if (tarrifProperty == null || "".equals(tarrifProperty)) {
            Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.fillall), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (validate() == false) {
                Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.fillall), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                mListener.messageReceived(et_elecNum.getText().toString() + " :  " + et_waterNum.getText().toString() + " : " + tarrifProperty);
            }
        }
    }

    private boolean validate() {
        return et_elecNum.testValidity() && et_waterNum.testValidity();
    }

    public void setOnSubmitActionListener(IMessage listener) {
        mListener = listener;
    }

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
