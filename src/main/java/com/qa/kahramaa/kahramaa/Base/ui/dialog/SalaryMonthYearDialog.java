/*
 * Lets the user pick a month and a year from two spinners and passes the choice to an IMessage
 * listener as text. onCreate fills the item lists. onCreateView pins the window near the top and
 * calls setMonthYear, which builds both adapters, restores the values given to the constructor and
 * installs selection listeners. The month and year fields are shared state: the listeners update
 * them and enable or disable the apply button, onClick reads them to build the message, and Clear
 * blanks them and rebuilds the spinners. setOnSubmitActionListener must be called before Apply is
 * tapped.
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
import android.widget.Spinner;
import android.widget.TextView;

import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.adapter.ItemTypeSpinnerAdapterUpdated;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ValidFragment")
public class SalaryMonthYearDialog extends DialogFragment implements View.OnClickListener {

    IMessage mListener;
    private DockActivity dockActivity;
    private TextView tv_btn_cancel, tv_btn_request, tv_btn_clear;
    private Spinner month_spinner, year_spinner;
    private List<String> monthItems, yearItems;
    /**
     * A value that is blank after trim, such as the default " ", means nothing is chosen.
     */
    private String month = " ", year = " ";

    public SalaryMonthYearDialog() {
    }

    @SuppressLint("ValidFragment")
    public SalaryMonthYearDialog(DockActivity dockActivity, String month, String year) {
        this.dockActivity = dockActivity;
        this.month = month;
        this.year = year;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are built here, before onCreateView, because setMonthYear reads both of them
        // when it builds the adapters.
        monthItems = new ArrayList<>();
        yearItems = new ArrayList<>();
        setMonthRange();
        setYearRange();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        // verticalMargin is a fraction of the screen height, so 0.1f places the dialog a tenth of
        // the way down from the top.
        window.getAttributes().verticalMargin = 0.1f;
        final View view = inflater.inflate(R.layout.dialog_salary_month_year, null);

        month_spinner = (Spinner) view.findViewById(R.id.spin_month);
        year_spinner = (Spinner) view.findViewById(R.id.spin_year);
        tv_btn_cancel = (TextView) view.findViewById(R.id.tv_btn_cancel);
        tv_btn_request = (TextView) view.findViewById(R.id.tv_btn_request);
        tv_btn_clear = (TextView) view.findViewById(R.id.tv_btn_clear);
        setMonthYear();

        tv_btn_request.setOnClickListener(this);
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_clear.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_btn_request:
                if (month_spinner != null && year_spinner != null) {
                    // If both are chosen the message is month:year, for example "7:Y" for July of
                    // year Y. If both are blank it is an empty string. Any other mix sends only
                    // the year.
                    if (!month.trim().isEmpty() && !year.trim().isEmpty()) {
                        mListener.messageReceived(month + ":" + year);
                    } else if (month.trim().isEmpty() && year.trim().isEmpty()) {
                        mListener.messageReceived("");
                    } else {
                        mListener.messageReceived(year);
                    }
                }
                break;

            case R.id.tv_btn_cancel:
                dismiss();
                break;
            case R.id.tv_btn_clear:
                // Set to empty so that setMonthYear treats both as unchosen and resets the
                // spinners; apply is re-enabled explicitly because the year listener only enables
                // it for a real year.
                month = "";
                year = "";
                setMonthYear();
                enableApply();
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Exceptions from a null activity or a non-numeric employee id are printed and
            // ignored.
            if (dockActivity.prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(dockActivity, this.getClass().getName(), getString(R.string.sal_month_dialog),
                        Integer.parseInt(dockActivity.prefHelper.getEmpId()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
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

    public void setOnSubmitActionListener(IMessage mListener) {
        this.mListener = mListener;
    }

    private void setMonthYear() {
        ItemTypeSpinnerAdapterUpdated monthAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
        monthAdapter.addItems(monthItems);
        month_spinner.setAdapter(monthAdapter);

        // indexOf matches strings exactly, so a passed month "7" is found at position 6, but "07"
        // is not.
        if (!month.trim().isEmpty()) {
            month_spinner.setSelection(monthItems.indexOf(month));
        } else {
            // A blank value selects the position equal to the spinner's count, which the selection
            // listeners below treat as no choice.
            month_spinner.setSelection(month_spinner.getCount());
        }

        ItemTypeSpinnerAdapterUpdated yearAdapter = new ItemTypeSpinnerAdapterUpdated(dockActivity);
        yearAdapter.addItems(yearItems);
        year_spinner.setAdapter(yearAdapter);


        if (!year.trim().isEmpty()) {
            year_spinner.setSelection(yearItems.indexOf(year));
        } else {
            year_spinner.setSelection(year_spinner.getCount());
        }


        month_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // A position equal to the count means no choice. A real month is normalised
                // through Integer, and picking one while no year is set disables apply.
                if (position == month_spinner.getCount()) {
                    month = " ";
                } else {
                    month = String.valueOf(Integer.valueOf(month_spinner.getSelectedItem().toString()));
                    if (year.trim().isEmpty())
                        disableApply();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == year_spinner.getCount()) {
                    year = " ";
                } else {
                    // A real year is stored and re-enables apply, which undoes disableApply from
                    // the month listener.
                    year = String.valueOf(Integer.valueOf(year_spinner.getSelectedItem().toString()));
                    enableApply();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setYearRange() {
        // Adds three entries counting down from the current year, such as Y, Y-1 and Y-2, then the
        // year label from resources last.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear; i > thisYear - 3; i--) {
            yearItems.add(Integer.toString(i));
        }
        yearItems.add(getResources().getString(R.string.year));
    }

    private void setMonthRange() {
        // Months are "1" to "12" with no leading zeros, followed by the month label.
        for (int i = 1; i < 13; i++) {
            monthItems.add(Integer.toString(i));
        }
        monthItems.add(getResources().getString(R.string.month));
    }


    private void enableApply() {
        tv_btn_request.setAlpha(1.0f);
        tv_btn_request.setOnClickListener(this);
    }

    /**
     * Dims apply and removes its click listener, so taps on it do nothing until enableApply
     * registers the listener again.
     */
    private void disableApply() {
        tv_btn_request.setAlpha(0.5f);
        tv_btn_request.setOnClickListener(null);
    }
}
