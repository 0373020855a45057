/*
 * Shows one bill from the DueBillsDetailsWebResponse placed in its arguments, and turns its
 * buttons into requests. setBillDetails fills every label, rounds amounts to two places and groups
 * them in US style, and writes "--" where a value is null, empty or not a number. The pay button
 * posts a payment and opens the returned page. The previous and current bill buttons ask the
 * IPreviousBillCallback for another month, the tariff button loads premise types and opens
 * TariffDetailFragment, and the PDF button downloads the bill, saves it to storage and hands it to
 * a viewer. newInstance has to be used, since it supplies the arguments and the listener that
 * onViewCreated and getBillDetails depend on.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.interfaces.IPreviousBillCallback;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.BillTutorialDialog;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Base.ui.views.TitleBar;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanBillDownload;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BeanStartPayment;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.BillPaymentWebResponse;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.DueBillsDetailsWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.Tarrif.beans.BeanTariffMain;
import com.qa.kahramaa.kahramaa.Tarrif.beans.TarrifMainWebResponse;
import com.qa.kahramaa.kahramaa.Tarrif.fragments.TariffDetailFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class BillDetailDynamicFragment extends BaseFragment {
    /**
     * Request code handed to requestPermissions when createExternalStoragePrivateFile finds the
     * storage permissions missing.
     */
    private static final int REQUEST = 112 ;

    /**
     * These views are bound through InjectView to ids in R.layout.fragment_bill_detail_new.
     * setBillDetails and resetFields only write to them.
     */
    @InjectView(R.id.tv_month)
    AnyTextView tv_month;

    @InjectView(R.id.tv_year)
    AnyTextView tv_year;

    @InjectView(R.id.tv_location)
    AnyTextView tv_location;

    @InjectView(R.id.tv_electricity_no)
    AnyTextView tv_electricity_no;


    @InjectView(R.id.tv_water_no)
    AnyTextView tv_water_no;

    @InjectView(R.id.tv_bill_no)
    AnyTextView tv_bill_no;

    @InjectView(R.id.curr_reading_elec)
    AnyTextView tv_elec_curr;


    @InjectView(R.id.curr_reading_water)
    AnyTextView tv_water_curr;

    @InjectView(R.id.cons_units_water)
    AnyTextView cons_units_water;

    @InjectView(R.id.cons_units_elec)
    AnyTextView cons_units_elec;


    @InjectView(R.id.cons_amount_water)
    AnyTextView cons_amount_water;

    @InjectView(R.id.cons_amount_elec)
    AnyTextView cons_amount_elec;

    @InjectView(R.id.other_charges_elec)
    AnyTextView other_charges_elec;


    @InjectView(R.id.other_charges_water)
    AnyTextView other_charges_water;

    @InjectView(R.id.meterrent_elec)
    AnyTextView tv_elec_meter_rent;


    @InjectView(R.id.meterrent_water)
    AnyTextView tv_water_meter_rent;

    @InjectView(R.id.tv_amount)
    AnyTextView tv_amount;

    @InjectView(R.id.prev_reading_elec)
    AnyTextView tv_elec_prv;

    @InjectView(R.id.prev_reading_water)
    AnyTextView tv_water_prv;

    @InjectView(R.id.arrears_elec)
    AnyTextView tv_arrears_elec;

    @InjectView(R.id.arrears_water)
    AnyTextView tv_arrears_water;

    @InjectView(R.id.total_water)
    AnyTextView tv_total_water;

    @InjectView(R.id.total_elec)
    AnyTextView tv_total_elec;

    @InjectView(R.id.last_pay_elec)
    AnyTextView tv_last_pay_elec;

    @InjectView(R.id.last_pay_water)
    AnyTextView tv_last_pay_water;

    @InjectView(R.id.tv_fees_elec)
    AnyTextView tv_fees_elec;

    @InjectView(R.id.tv_fees_water)
    AnyTextView tv_fees_water;

    @InjectView(R.id.tv_fine_elec)
    AnyTextView tv_fine_elec;

    @InjectView(R.id.tv_fine_water)
    AnyTextView tv_fine_water;

    /**
     * Opens the month picker in showDateSelector.
     */
    @InjectView(R.id.tv_prev_bill)
    AnyTextView tv_prev_bill;

    @InjectView(R.id.tv_exempted)
    AnyTextView tv_exempted;

    @InjectView(R.id.tv_cons_stat_elec)
    AnyTextView tv_cons_stat_elec;

    @InjectView(R.id.tv_cons_stat_water)
    AnyTextView tv_cons_stat_water;

    /**
     * Shown in place of the pay button for a previous bill, and after resetFields. A tap asks the
     * listener for the current bill.
     */
    @InjectView(R.id.tv_btn_current_bill)
    AnyTextView tv_btn_current_bill;



    /**
     * The pay button. setBillDetails sets whether it is enabled and how faded it is; a tap calls
     * payBill.
     */
    @InjectView(R.id.tv_btn_submit)
    AnyTextView tv_btn_submit;

    @InjectView(R.id.ib_tarrif)
    ImageButton ib_tarrif;

    /**
     * Starts the PDF download through loadPdf.
     */
    @InjectView(R.id.ib_pdf)
    ImageButton ib_pdf;


    /**
     * Row of high or normal consumption badges. Hidden for previous bills.
     */
    @InjectView(R.id.ll_consumption_status)
    LinearLayout ll_consumption_status;



    /**
     * Set by newInstance through setOnPreviousBillListener, usually to the pager fragment. It
     * lives only in this field and is not saved in the arguments.
     */
    private IPreviousBillCallback iPreviousBillCallback;

    /**
     * Argument keys. newInstance writes them and onViewCreated reads them back.
     */
    public static String CID = "cId";
    public static String BILLNO = "billNo";
    public static String Q_ID = "qId";
    /**
     * The bill on screen, read from the "Data" argument. payBill, getTariff and the PDF button
     * read it.
     */
    private DueBillsDetailsWebResponse dueBillsDetailsWebResponse;

    private DatePickerDialog datePickerStartDate;
    /**
     * lastCalendar finds the newest month the picker may offer. selectedCalendar is rebuilt on
     * each pick.
     */
    private Calendar selectedCalendar, lastCalendar;
    /**
     * Zero-based month, as Calendar and DatePickerDialog use it, with its year. The picker opens
     * here and these hold the last pick.
     */
    private int selectedMonth, selectedYear;
    /**
     * The month two before the current one and its year, set in onViewCreated.
     */
    private int lastMonth, lastYear;
    private long selectedDate;
    /**
     * Millis for the last day of lastMonth, at the current time of day. This is the picker's
     * maximum date.
     */
    private long lastDate;
    /**
     * custId, billNo and qId come from the arguments. premisesId comes from the bill data and is
     * passed to the tariff screen.
     */
    String custId, billNo, qId,premisesId;


    private BillTutorialDialog billTutorialDialog;
    /**
     * The PDF response body. A download success callback assigns it and passes it to
     * createExternalStoragePrivateFile.
     */
    InputStream inputStream = null;

    public BillDetailDynamicFragment() {
        // Required empty public constructor

    }

    /**
     * Builds the page: stores the bill, bill number, qId and customer id as arguments and wires
     * the pager fragment as the previous-bill listener. The arguments are read in onViewCreated,
     * so they must be set before the fragment is attached.
     */
    public static BillDetailDynamicFragment newInstance(DueBillsDetailsWebResponse data,
                                                    BillPagerFragment fragment,
                                                    String qId,
                                                    String billNo, String cId) {
        BillDetailDynamicFragment pageFragment = new BillDetailDynamicFragment();
        pageFragment.setOnPreviousBillListener(fragment);
        Bundle arguments = new Bundle();
        // The whole bill is stored as a Serializable under "Data" and cast back at the same key in
        // onViewCreated.
        arguments.putSerializable("Data", data);
        arguments.putString(BILLNO, billNo);
        arguments.putString(Q_ID,qId);
        arguments.putString(CID, cId);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_detail_new, null);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hides the shared footer bar while this page is shown.
        getFooterBar().hideFooterBar();

        // The string arguments are copied into fields before any click can need them, for example
        // billNo in payBill.
        custId = getArguments().getString(CID);
        billNo = getArguments().getString(BILLNO);
        qId = getArguments().getString(Q_ID);

        // With no serialized bill every label falls back to "--" through resetFields. The pay
        // button is then hidden.
        dueBillsDetailsWebResponse = (DueBillsDetailsWebResponse) getArguments().getSerializable("Data");
        if (dueBillsDetailsWebResponse != null) {
            setBillDetails(dueBillsDetailsWebResponse);
        } else
            resetFields();



        lastCalendar = Calendar.getInstance();
        // Moves back two months from the first of this month. A lenient Calendar carries a
        // negative month into the previous year, so a start in January becomes November of the
        // year before.
        lastCalendar.set(Calendar.DATE, 1);
        lastCalendar.set(Calendar.MONTH, lastCalendar.get(Calendar.MONTH)-2);
        // Month and year are read after the shift. Starting in March (index 2) gives January
        // (index 0) of the same year.
        lastMonth = lastCalendar.get(Calendar.MONTH);
        lastYear = lastCalendar.get(Calendar.YEAR);
        // Moves to the last day of that month, for example day 31 for January, so the whole month
        // stays pickable under setMaxDate.
        lastCalendar.set(Calendar.DATE, lastCalendar.getActualMaximum(Calendar.DATE));
        lastDate = lastCalendar.getTimeInMillis();

        // The picker first opens on the newest allowed month.
        selectedMonth = lastMonth;
        selectedYear = lastYear;
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
    }

    /**
     * Fills each view from the bill's data. Labels and readings are shown as received, amounts are
     * reformatted, and the flag strings choose badges, button states and which buttons show. A
     * null data object clears the labels instead. Either way the tutorial check at the end still
     * runs.
     */
    private void setBillDetails(DueBillsDetailsWebResponse dueBillsDetailsWebResponse) {


        DueBillsDetailsWebResponse.Bills data = dueBillsDetailsWebResponse.getData();

        if (data != null) {

            // getMonthName turns the trimmed month number into a name. Text that is not 1 to 12
            // throws here, outside any try block.
            tv_month.setText(data.getBillMonth() != null ? getMonthName(data.getBillMonth().trim()) : "--");

            tv_year.setText(data.getBillYear() != null ? data.getBillYear().trim() : "--");

            tv_location.setText(data.getLocationDesc() != null ? data.getLocationDesc().trim() : "--");

            tv_electricity_no.setText(data.getElecNumber() != null ? data.getElecNumber().trim() : "--");

            tv_water_no.setText(data.getWaterNumber() != null ? data.getWaterNumber().trim() : "--");

            tv_bill_no.setText(data.getBillNumber() != null ? data.getBillNumber().trim() : "--");

            // Kept for the tariff button; it is sent to TariffDetailFragment as it stands, even
            // when null.
            premisesId = data.getPremisesId();

            // Each amount below follows one pattern: round to two places, turn into a string,
            // parse again, then format with US grouping. For example "1234.567" rounds to 1234.57
            // and shows as "1,234.57". The default number format drops trailing zeros, so "10.5"
            // shows "10.5". Text that is not a number throws NumberFormatException, which the
            // catch turns into "--".
            if (data.getBillTotalAmount() != null) {
                try {
                    String amount = String.valueOf(round(Double.parseDouble(data.getBillTotalAmount()), 2));
                    double parsed = Double.parseDouble(amount);
                      amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    tv_amount.setText(amount == null ? "--" : amount);
                } catch (Exception e) {
                    tv_amount.setText("--");
                }
            } else {
                tv_amount.setText("--");
            }

            // Meter readings and units are shown as received, without parsing. Only null turns
            // into "--".
            if (data.getElecPreviousReading() != null) {
                try {
                    tv_elec_prv.setText(data.getElecPreviousReading() != null ? data.getElecPreviousReading() : "--");
                } catch (Exception e) {
                    tv_elec_prv.setText("--");
                }
            } else {
                tv_elec_prv.setText("--");
            }

            if (data.getWaterPreviousReading() != null) {
                try {
                    tv_water_prv.setText(data.getWaterPreviousReading() != null ? data.getWaterPreviousReading() : "--");
                } catch (Exception e) {
                    tv_water_prv.setText("--");
                }
            } else {
                tv_water_prv.setText("--");
            }

            if (data.getElecPresentReading() != null) {
                try {
                    tv_elec_curr.setText(data.getElecPresentReading() != null ? data.getElecPresentReading() : "--");
                } catch (Exception e) {
                    tv_elec_curr.setText("--");
                }
            } else {
                tv_elec_curr.setText("--");
            }

            if (data.getWaterPresentReading() != null) {
                try {
                    tv_water_curr.setText(data.getWaterPresentReading() != null ? data.getWaterPresentReading() : "--");
                } catch (Exception e) {
                    tv_water_curr.setText("--");
                }
            } else {
                tv_water_curr.setText("--");
            }


            if (data.getElecConsumptionUnits() != null) {
                try {
                    cons_units_elec.setText(data.getElecConsumptionUnits() != null ? data.getElecConsumptionUnits() : "--");
                } catch (Exception e) {
                    cons_units_elec.setText("--");
                }
            } else {
                cons_units_elec.setText("--");
            }


            if (data.getWaterConsumptionUnits() != null) {
                try {
                    cons_units_water.setText(data.getWaterConsumptionUnits() != null ? data.getWaterConsumptionUnits() : "--");
                } catch (Exception e) {
                }
            } else {
                cons_units_water.setText("--");
            }

            if (data.getElecConsumptionAmount() != null) {
                try {
                    String amount = String.valueOf(round(Double.parseDouble(data.getElecConsumptionAmount()), 2));
                    double parsed = Double.parseDouble(amount);
                    amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    cons_amount_elec.setText(amount == null ? "--" : amount);
                } catch (Exception e) {
                    cons_amount_elec.setText("--");
                }
            } else {
                cons_amount_elec.setText("--");
            }


            if (data.getWaterConsumptionAmount() != null) {
                try {
                    String amount = String.valueOf(round(Double.parseDouble(data.getWaterConsumptionAmount()), 2));
                    double parsed = Double.parseDouble(amount);
                    amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    cons_amount_water.setText(amount == null ? "--" : amount);
                } catch (Exception e) {
                    cons_amount_water.setText("--");
                }
            } else {
                cons_amount_water.setText("--");
            }

            if (data.getElecOtherChargeAmount() != null) {
                try {
                    String amount = String.valueOf(round(Double.parseDouble(data.getElecOtherChargeAmount()), 2));
                    double parsed = Double.parseDouble(amount);
                    amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    other_charges_elec.setText(amount == null ? "--" : amount);
                } catch (Exception e) {
                    other_charges_elec.setText("--");
                }
            } else {
                other_charges_elec.setText("--");
            }

            if (data.getWaterOtherChargeAmount() != null) {
                try {
                    String amount = String.valueOf(round(Double.parseDouble(data.getWaterOtherChargeAmount()), 2));
                    double parsed = Double.parseDouble(amount);
                    amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    other_charges_water.setText(amount == null ? "--" : amount);
                } catch (Exception e) {
                    other_charges_water.setText("--");
                }
            } else {
                other_charges_water.setText("--");
            }

            if (data.getElecMeterRentAmount() != null) {
                try {
                    String amount = String.valueOf(round(Double.parseDouble(data.getElecMeterRentAmount()), 2));
                    double parsed = Double.parseDouble(amount);
                    amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    tv_elec_meter_rent.setText(amount == null ? "--" : amount);
                } catch (Exception e) {
                    tv_elec_meter_rent.setText("--");
                }
            } else {
                tv_elec_meter_rent.setText("--");
            }


            if (data.getWaterMeterRentAount() != null) {
                try {

                    String amount = String.valueOf(round(Double.parseDouble(data.getWaterMeterRentAount()), 2));
                    double parsed = Double.parseDouble(amount);
                    amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    tv_water_meter_rent.setText(amount == null ? "--" : amount);
                } catch (Exception e) {
                    tv_water_meter_rent.setText("--");
                }
            } else {
                tv_water_meter_rent.setText("--");
            }

            if (data.getElecArrearsAmount() != null) {
                try {
                    String amount = String.valueOf(round(Double.parseDouble(data.getElecArrearsAmount()), 2));

                    double parsed = Double.parseDouble(amount);
                    amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    tv_arrears_elec.setText(amount == null ? "--" : amount);
                }catch(Exception e){
                    tv_arrears_elec.setText("--");
                }
            } else {
                tv_arrears_elec.setText("--");
            }

            if (data.getWaterArrearsAmount() != null) {
                try {
                    String amount = String.valueOf(round(Double.parseDouble(data.getWaterArrearsAmount()), 2));

                    double parsed = Double.parseDouble(amount);
                    amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    tv_arrears_water.setText(amount == null ? "--" : amount);
                }catch(Exception e){
                    tv_arrears_water.setText("--");
                }

            } else {
                tv_arrears_water.setText("--");
            }

            if (data.getElecTotalAmount() != null) {
                try {
                   String amount = String.valueOf(round(Double.parseDouble(data.getElecTotalAmount()), 2));
                    double parsed = Double.parseDouble(amount);
                    amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    tv_total_elec.setText(amount == null ? "--" : amount);
                } catch (Exception e) {
                    tv_total_elec.setText("--");
                }
            } else {
                tv_total_elec.setText("--");
            }

            if (data.getWaterTotalAmount() != null) {
                try {
                     String amount = String.valueOf(round(Double.parseDouble(data.getWaterTotalAmount()), 2));

                    double parsed = Double.parseDouble(amount);
                    amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    tv_total_water.setText(amount == null ? "--" : amount);
                } catch (Exception e) {
                    tv_total_water.setText("--");
                }
            } else {
                tv_total_water.setText("--");
            }


            // An empty string is checked first here and goes straight to "--" without attempting a
            // parse.
            if (data.getElecLastPaidAmount() != null && !data.getElecLastPaidAmount().isEmpty()) {
                try {
                    String amount = String.valueOf(round(Double.parseDouble(data.getElecLastPaidAmount()), 2));
                    double parsed = Double.parseDouble(amount);
                    amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                    tv_last_pay_elec.setText(amount == null ? "--" : amount);

                } catch (Exception e) {
                    tv_last_pay_elec.setText("--");
                }
            } else {
                tv_last_pay_elec.setText("--");
            }

            // amount stays null unless parsing succeeds. The final setText after the inner block
            // decides the label: "--" for an empty string or a parse failure, otherwise the
            // formatted amount. The same shape repeats for the fees and fines below.
            if (data.getWaterLastPaidAmount() != null) {
                String amount =null;
                if (!data.getWaterLastPaidAmount().isEmpty()) {
                    try {
                         amount = String.valueOf(round(Double.parseDouble(data.getWaterLastPaidAmount()), 2));
                        double parsed = Double.parseDouble(amount);
                        amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                        tv_last_pay_water.setText(amount != null ? amount : "--");
                    } catch (Exception e) {
                        tv_last_pay_water.setText("--");
                    }
                }
                tv_last_pay_water.setText(amount == null ? "--" : amount);
            } else {
                tv_last_pay_water.setText("--");
            }

            if (data.getElectricFee() != null) {
                String amount =null;
                if (!data.getElectricFee().isEmpty()) {
                    try {
                         amount = String.valueOf(round(Double.parseDouble(data.getElectricFee()), 2));

                        double parsed = Double.parseDouble(amount);
                        amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                        tv_fees_elec.setText(amount != null ? amount : "--");
                    } catch (Exception e) {
                     tv_fees_elec.setText(amount != null ? amount : "--");
                    }
                }
                tv_fees_elec.setText(amount == null ? "--" : amount);
            } else {
                tv_fees_elec.setText("--");
            }

            if (data.getWaterFee() != null) {
                String amount =null;
                if (!data.getWaterFee().isEmpty()) {
                    try {
                        amount = String.valueOf(round(Double.parseDouble(data.getWaterFee()), 2));
                        double parsed = Double.parseDouble(amount);
                        amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                        tv_fees_water.setText(amount != null ? amount : "--");
                    } catch (Exception e) {
                        tv_fees_water.setText(amount != null ? amount : "--");
                    }
                }
                tv_fees_water.setText(amount == null ? "--" : amount);
            } else {
                tv_fees_water.setText("--");
            }

            if (data.getElectricFine() != null) {
                String amount =null;
                if (!data.getElectricFine().isEmpty()) {
                    try {
                        amount = String.valueOf(round(Double.parseDouble(data.getElectricFine()), 2));
                        double parsed = Double.parseDouble(amount);
                        amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                         tv_fine_elec.setText(amount != null ? amount : "--");
                    } catch (Exception e) {
                        tv_fine_elec.setText(amount != null ? amount : "--");
                    }
                }
                tv_fine_elec.setText(amount == null ? "--" : amount);
            } else {
                tv_fine_elec.setText("--");
            }

            // Declared at method level because the block-scoped amounts above have ended. It
            // starts null for the water fine.
            String amount =null;
            if (data.getWaterFine() != null) {
                if (!data.getWaterFine().isEmpty()) {
                    try {
                        amount = String.valueOf(round(Double.parseDouble(data.getWaterFine()), 2));
                        double parsed = Double.parseDouble(amount);
                        amount = NumberFormat.getNumberInstance(Locale.US).format(parsed);
                        tv_fine_water.setText(amount != null ? amount : "--");
                    } catch (Exception e) {
                        tv_fine_water.setText(amount != null ? amount : "--");
                    }
                }
                tv_fine_water.setText(amount == null ? "--" : amount);
            } else {
                tv_fine_water.setText("--");
            }

            // The flag is compared to "true" ignoring case. "TRUE" shows the high badge, any other
            // non-null text the normal badge, and null shows "--" with no background.
            if (data.getIsElecHighConsumption() != null) {
                if (data.getIsElecHighConsumption().equalsIgnoreCase("true")) {
                    tv_cons_stat_elec.setText(getResources().getString(R.string.high));
                    tv_cons_stat_elec.setBackgroundResource(R.drawable.cus_bills_list_high_border);
                } else {
                    tv_cons_stat_elec.setText(getResources().getString(R.string.normal));
                    tv_cons_stat_elec.setBackgroundResource(R.drawable.cus_bills_list_exempt_border);
                }
            } else {
                tv_cons_stat_elec.setText("--");
                tv_cons_stat_elec.setBackgroundResource(R.color.transparent);

            }


            if (data.getIsWaterHighConsumption() != null) {
                if (data.getIsWaterHighConsumption().equalsIgnoreCase("true")) {
                    tv_cons_stat_water.setBackgroundResource(R.drawable.cus_bills_list_high_border);
                    tv_cons_stat_water.setText(getResources().getString(R.string.high));
                } else{
                    tv_cons_stat_water.setBackgroundResource(R.drawable.cus_bills_list_exempt_border);
                    tv_cons_stat_water.setText(getResources().getString(R.string.normal));
                }
            } else {
                tv_cons_stat_water.setText("--");
                tv_cons_stat_water.setBackgroundResource(R.color.transparent);
            }

            // An exempted bill shows its label and fades the pay button. The isPaid check just
            // below sets the button's enabled state and alpha again afterward.
            if (data.getIsExempted() != null) {
                if (data.getIsExempted().equalsIgnoreCase("true")) {
                    tv_exempted.setVisibility(View.VISIBLE);
                    tv_btn_submit.setEnabled(false);
                    tv_btn_submit.setAlpha(0.4f);
                } else {
                    tv_exempted.setVisibility(View.GONE);
                }
            } else {
                tv_exempted.setVisibility(View.GONE);
            }

            // Only "U", in either case, enables the pay button at full opacity. Any other value,
            // or null, disables it at 40% opacity.
            if (data.getIsPaid() != null) {
                if (data.getIsPaid().equalsIgnoreCase("U")){
                    tv_btn_submit.setEnabled(true);
                    tv_btn_submit.setAlpha(1f);
                }
                else{
                    tv_btn_submit.setEnabled(false);
                    tv_btn_submit.setAlpha(0.4f);
                }

            }else{
                tv_btn_submit.setEnabled(false);
                tv_btn_submit.setAlpha(0.4f);
            }

            // A previous bill hides the consumption badges and the pay button and shows the
            // current-bill button. "false", any other text or null gives the reverse.
            if (data.getIsPreviousBill() != null) {
                if (data.getIsPreviousBill().equalsIgnoreCase("true")) {
                    ll_consumption_status.setVisibility(View.GONE);
                    tv_btn_submit.setVisibility(View.GONE);
                    tv_btn_current_bill.setVisibility(View.VISIBLE);
                } else {
                    ll_consumption_status.setVisibility(View.VISIBLE);
                    tv_btn_submit.setVisibility(View.VISIBLE);
                    tv_btn_current_bill.setVisibility(View.GONE);
                }
            } else {
                ll_consumption_status.setVisibility(View.VISIBLE);
                tv_btn_submit.setVisibility(View.VISIBLE);
                tv_btn_current_bill.setVisibility(View.GONE);
            }

        } else {
            resetFields();
        }

        // The tutorial dialog opens whenever setBillDetails runs while the stored bill-details
        // state is false. Its listener does nothing, and nothing here changes that state.
        if (!prefHelper.getBillDetailsState()) {
            billTutorialDialog   = new BillTutorialDialog(getDockActivity(), "",prefHelper.getApplicationLanguage());

            billTutorialDialog.setOnSubmitActionListener(new IMessage() {
                @Override
                public void messageReceived(String message) {
                }

            });
            billTutorialDialog.show(getDockActivity().getFragmentManager(), "");
        }


    }

    /**
     * Scales by 10^places, rounds to the nearest long and scales back. For example 12.3456 with 2
     * places gives 1234.56, then 1235, then 12.35. A negative places value throws. A scaled value
     * beyond the long range saturates at Long.MAX_VALUE or Long.MIN_VALUE.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Starts payment for this one bill, using the customer number from the bill data, qId and the
     * app serial. It is reached only from the pay button, which resetFields hides when no bill
     * data exists, so getData() is set on this path.
     */
    private void payBill() {
        loadingStarted();
        List<String> billsNumber = new ArrayList<>();
        billsNumber.add(billNo);
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .startPayment(new BeanStartPayment(billsNumber, dueBillsDetailsWebResponse.getData().getCustomerNumber(), qId, prefHelper.getAppSerial()), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        // The untyped response object is written back to JSON and parsed again
                        // into BillPaymentWebResponse to get typed fields.
                        BillPaymentWebResponse billPaymentWebResponse = gson.fromJson(gson.toJson(o), BillPaymentWebResponse.class);
                        // Non-empty data is treated as the payment page address and opened in
                        // BillsWebViewFragment. Otherwise the server's error message shows in
                        // Arabic when the app language is "ar", and in English otherwise.
                        if (billPaymentWebResponse.getData() != null && !billPaymentWebResponse.getData().isEmpty()) {
                            getDockActivity().addDockableFragment(BillsWebViewFragment.newInstance(billPaymentWebResponse.getData()));
                        } else {
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("ar"))
                                UIHelper.showShortToastInCenter(getDockActivity(),
                                        billPaymentWebResponse.getARErrorMessage());
                            else
                                UIHelper.showShortToastInCenter(getDockActivity(),
                                        billPaymentWebResponse.getENErrorMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // String.valueOf keeps a null error message from throwing in the log call.
                        Log.d("BillDetailFragmentNew", String.valueOf(error.getMessage()));
                        if (this != null)
                            loadingFinished();
                    }
                });
    }

    /**
     * Clears the bill-related labels to "--", hides the pay button and shows the current-bill
     * button. Water number, bill number, fees, fines and the exempt label are not touched here.
     */
    private void resetFields() {
        tv_month.setText("--");

        tv_year.setText("--");

        tv_location.setText("--");

        tv_electricity_no.setText("--");


        tv_amount.setText("--");

        tv_elec_prv.setText("--");

        tv_water_prv.setText("--");

        tv_elec_curr.setText("--");

        tv_water_curr.setText("--");


        cons_units_elec.setText("--");

        cons_units_water.setText("--");

        cons_amount_water.setText("--");

        cons_amount_elec.setText("--");

        tv_amount.setText("--");

        other_charges_elec.setText("--");

        other_charges_water.setText("--");

        tv_elec_meter_rent.setText("--");

        tv_water_meter_rent.setText("--");

        tv_arrears_elec.setText("--");

        tv_arrears_water.setText("--");

        tv_total_water.setText("--");

        tv_total_elec.setText("--");

        tv_last_pay_water.setText("--");

        tv_last_pay_elec.setText("--");

        tv_cons_stat_water.setText("--");

        tv_cons_stat_elec.setText("--");

        tv_btn_submit.setVisibility(View.GONE);
        tv_btn_current_bill.setVisibility(View.VISIBLE);
    }

    /**
     * Sends all five clickable views to onClick below.
     */
    @Override
    protected void setListeners() {
        tv_btn_submit.setOnClickListener(this);
        tv_btn_current_bill.setOnClickListener(this);
        tv_prev_bill.setOnClickListener(this);
        ib_pdf.setOnClickListener(this);
        ib_tarrif.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_submit:
                payBill();
                break;

            case R.id.tv_prev_bill:
                showDateSelector();
                break;

            case R.id.tv_btn_current_bill:
                // Zero month and year turn into empty strings in getBillDetails, which the
                // listener receives as the request for the current bill.
                getBillDetails(0, 0);
                break;

            case R.id.ib_pdf:
                // A missing bill goes to loadPdf as null, which only shows the no-PDF toast.
                loadPdf(dueBillsDetailsWebResponse != null ? dueBillsDetailsWebResponse.getData() : null);
                break;

            case R.id.ib_tarrif:
                // Sends the unit labels as displayed, so "--" is passed on when units were
                // missing.
                getTariff(cons_units_elec.getText().toString(), cons_units_water.getText().toString(), premisesId);
                break;
        }
    }


    /**
     * Requests the list of premise types and copies each item's ID and both titles into a new
     * BeanTariffMain, all unselected. It then opens TariffDetailFragment with that list and the
     * elec, water and premisesId it was given. Those three values are not sent in the request;
     * they are only forwarded. A failure just ends the loading indicator.
     */
    public void getTariff(String elec, String water, String premisesId) {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .getTariffPremisType(new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        loadingFinished();
                        Gson gson = new Gson();
                        TarrifMainWebResponse tarrifMainWebResponse = gson.fromJson(gson.toJson(o), TarrifMainWebResponse.class);
                        ArrayList<BeanTariffMain> trafList = new ArrayList<>();
                        // A null data list still opens the tariff screen, with an empty list.
                        if (tarrifMainWebResponse.getData() != null) {
                            for (int i = 0; i < tarrifMainWebResponse.getData().size(); i++) {

                                BeanTariffMain trfMain = new BeanTariffMain();
                                trfMain.setID(tarrifMainWebResponse.getData().get(i).getID());
                                trfMain.setTitleEn(tarrifMainWebResponse.getData().get(i).getTitleEn());
                                trfMain.setTitleAr(tarrifMainWebResponse.getData().get(i).getTitleAr());
                                trfMain.setSelected(false);
                                trafList.add(trfMain);
                            }
                        }

                        // Uses the trimmed bill date, or an empty one when no bill date is loaded.
                        DueBillsDetailsWebResponse.Bills bill = dueBillsDetailsWebResponse != null ? dueBillsDetailsWebResponse.getData() : null;
                        String billDate = bill != null && bill.getBillDate() != null ? bill.getBillDate().trim() : "";
                        getDockActivity().addDockableFragment(TariffDetailFragment.newInstance(elec, water, premisesId, billDate, trafList));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                    }
                });
    }


    /**
     * Maps "1" to "12" onto month names: English when systemLanguage is "en" in any case, Arabic
     * otherwise. "3" gives index 2, March. Blank or null input returns "--". Non-numeric text
     * throws NumberFormatException and numbers outside 1 to 12 throw
     * ArrayIndexOutOfBoundsException.
     */
    private String getMonthName(String monthNum) {
        if (monthNum != null && !monthNum.trim().isEmpty()) {
            String[] monthName = {};
            if (systemLanguage.equalsIgnoreCase("en"))
                monthName = new String[]{"January", "February",
                        "March", "April", "May", "June", "July",
                        "August", "September", "October", "November",
                        "December"};
            else
                monthName = new String[]{"يناير", "فبراير", "مارس",
                        "أبريل", "مايو", "يونيو",
                        "يوليو", "أغسطس", "سبتمبر", "أكتوبر",
                        "نوفمبر", "ديسمبر"};


            return monthName[Integer.parseInt(monthNum) - 1];
        } else
            return "--";


    }


    /**
     * Shows a date picker capped at lastDate; the picked month and year load that bill.
     */
    private void showDateSelector() {
        datePickerStartDate = new DatePickerDialog(getDockActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The day picked is ignored; only month and year are used to load a bill.
                selectedCalendar = Calendar.getInstance();
                selectedCalendar.set(Calendar.YEAR, year);
                selectedCalendar.set(Calendar.MONTH, monthOfYear);
                selectedDate = selectedCalendar.getTimeInMillis();

                // monthOfYear is zero-based, so getBillDetails gets it plus one. Picking March
                // sends "3". Saving the pick makes the next open start there.
                selectedMonth = monthOfYear;
                selectedYear = year;
                getBillDetails((selectedMonth + 1), selectedYear);
            }
        }, selectedYear, selectedMonth, 1);
        // Months after lastMonth cannot be picked.
        datePickerStartDate.getDatePicker().setMaxDate(lastDate);
        datePickerStartDate.show();
    }


    /**
     * Both values positive are sent as decimal strings, for example 3 and 2023 become "3" and
     * "2023". Anything else sends two empty strings. The listener must already be set through
     * newInstance.
     */
    private void getBillDetails(int billMnth, int billyear) {
        if (billMnth > 0 && billyear > 0) {
            String mnth = String.valueOf(billMnth);
            String year = String.valueOf(billyear);

            iPreviousBillCallback.getBillDetails(mnth, year);
        } else
            iPreviousBillCallback.getBillDetails("", "");

    }


    /**
     * Splits the bill's PDF address at "GenerateCustomerBillPDF/". The address must contain that
     * marker, or modified[1] throws. A null bill or a null address shows the no-PDF toast instead.
     */
    private void loadPdf(DueBillsDetailsWebResponse.Bills bill) {
        if (bill != null) {

            if (bill.getBillPDFUrl() != null) {
                String pdfString = bill.getBillPDFUrl();
                String[] modified = pdfString.split("GenerateCustomerBillPDF/");
                String initialUrl = modified[0];
                String modifiedString = modified[1];

                // path segments after the marker are the PDF request parameters
                String[] modifiedSplit = modifiedString.split("/");
                // Needs at least four path segments after the marker, taken in order as customer
                // number, electricity number, month and year. For example,
                // ".../GenerateCustomerBillPDF/a/b/c/d" passes a, b, c and d. Fewer segments throw.
                getPdf2(modifiedSplit[0], modifiedSplit[1], modifiedSplit[2], modifiedSplit[3]);
            } else {
                UIHelper.showLongToastInCenter(getDockActivity(), getString(R.string.nopdf));
            }
        } else {
            UIHelper.showLongToastInCenter(getDockActivity(), getString(R.string.nopdf));

        }
    }


    /**
     * Downloads the PDF with the four parts as request arguments and passes the raw response body
     * stream to createExternalStoragePrivateFile. The loading indicator ends on entry, again on a
     * copy error, and again in viewPdf.
     */
    private void getPdf2(String custNum, String elecNum, String month, String year) {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .generateCustomerBillPDF(custNum, elecNum, month, year, new Callback<Response>() {
                    @Override
                    public void success(Response o, Response response) {

                        loadingFinished();
                        if (this != null) {
                            inputStream = null;

                            try {
                                // response.getBody().in() opens the body stream that
                                // createExternalStoragePrivateFile copies from.
                                inputStream = response.getBody().in();
                                createExternalStoragePrivateFile("Bills", "pdf", inputStream);
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadingFinished();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (this != null)
                            loadingFinished();
                    }
                });

    }

    /**
     * Same flow as getPdf2, but the four values are posted together in a BeanBillDownload body. An
     * IOException from opening the body ends the loading indicator.
     */
    private void getPdfNew(String custNum, String elecNum, String month, String year) {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "")
                .generateCustomerBillPDFPost(new BeanBillDownload(custNum, elecNum, month, year), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {

                        loadingFinished();
                        if (this != null) {
                            inputStream = null;
                            try {
                                inputStream = response.getBody().in();
                                createExternalStoragePrivateFile("Bills", "pdf", inputStream);
                            } catch (IOException e) {
                                e.printStackTrace();
                                loadingFinished();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (this != null)
                            loadingFinished();
                    }
                });

    }

    /**
     * Copies the stream into a file named from req and type, then opens it. From Android N on, it
     * needs both storage permissions and writes a new file under the public DCIM folder. Below N
     * it writes req.type, for example "Bills.pdf", into the app's external files folder, replacing
     * the previous copy. Without permission the stream is closed and permission is requested;
     * nothing is written.
     */
    public void createExternalStoragePrivateFile(String req, String type, InputStream inputs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean hasPermission =
                    hasPermission(getActivity(), PERMISSIONS_STORAGE);
            if (!hasPermission) {
                loadingFinished();
                org.apache.commons.io.IOUtils.closeQuietly(inputs);
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        getActivity(),
                        PERMISSIONS_STORAGE,
                        REQUEST);
            } else {

                File folder = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + req);
                // mkdir creates only the last folder level, so the DCIM folder itself must already
                // exist.
                if (!folder.exists())
                    folder.mkdir();

                File file = null;
                try {
                    // createTempFile adds a generated part between prefix and suffix, so each
                    // download gets its own name, such as "Bills" plus digits plus ".pdf".
                    file = File.createTempFile(req, "." + type, new File(folder.getPath()));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }

                // A null file means createTempFile failed, and the no-PDF toast is shown.
                if (file != null && file.exists()) {

                    OutputStream output = null;
                    try {
                        Log.d("", "before: " + file.getPath() + " " + file.getTotalSpace() + "  " + file.length());

                        output = new FileOutputStream(file);


                        // Copy the downloaded body into the file
                        byte[] b = org.apache.commons.io.IOUtils.toByteArray(inputs); // a streamed body: available() is not its length

                        // The whole body is in memory at this point, so the file gets it in one
                        // write.
                        output.write(b);

                        inputs.close();
                        output.close();

                        Log.d("", "after: " + file.getPath() + " " + file.getTotalSpace() + "  " + file.length());

                        // This branch runs only on N or later, so the FileProvider content URI is
                        // used. File URIs cannot be shared with another app there.
                        Uri path =
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getContext(),
                                        "com.vipera.dynamicengine.provider",
                                        file)
                                        : Uri.fromFile(file);
                        viewPdf(path);

                    } catch (IOException e) {
                        // On a write error both streams are closed quietly and nothing is opened.
                        loadingFinished();
                        org.apache.commons.io.IOUtils.closeQuietly(output);
                        org.apache.commons.io.IOUtils.closeQuietly(inputs);
                        Log.w("ExternalStorage", "Error writing " + file, e);
                    }
                } else {
                    UIHelper.showLongToastInCenter(getDockActivity(), getString(R.string.nopdf));
                }
            }
        } else {


            // The below-N branch, so the URI built below is always the plain file URI.
            File file = new File(getDockActivity().getExternalFilesDir(null), req + "." + type);

            OutputStream output = null;
            try {
                Log.d("", "before: " + file.getPath() + " " + file.getTotalSpace() + "  " + file.length());

                output = new FileOutputStream(file);


                // Copy the downloaded body into the file
                byte[] b = org.apache.commons.io.IOUtils.toByteArray(inputs); // a streamed body: available() is not its length


                output.write(b);
                inputs.close();
                output.close();

                Log.d("", "after: " + file.getPath() + " " + file.getTotalSpace() + "  " + file.length());

                Uri path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getContext(), "com.vipera.dynamicengine.provider", file) : Uri.fromFile(file);
                viewPdf(path);


            } catch (IOException e) {
                loadingFinished();
                org.apache.commons.io.IOUtils.closeQuietly(output);
                org.apache.commons.io.IOUtils.closeQuietly(inputs);
                Log.w("ExternalStorage", "Error writing " + file, e);
            }
        }

    }

    /**
     * Returns false at the first permission not granted. It returns true below Android M, where
     * permissions are granted at install, and also when the context or permission list is null.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    private void viewPdf(Uri file) {
        // Ends the loading indicator on every call, including when no viewer opens.
        loadingFinished();
        if ("content".equals(file.getScheme()) || new File(file.getPath()).exists()) { // a FileProvider uri names no file path
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(file, "application/pdf");
            // Lets the receiving viewer read the content URI for this one intent.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No PDF viewer installed: offer to get one from the store
                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                builder.setTitle(R.string.noappfound);
                builder.setMessage(R.string.downoadapp);
                // "Yes" opens the store listing of a PDF reader; "No" only closes the dialog.
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.adobe.reader"));
                        startActivity(intent);


                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.create().show();

            }
        }
    }

    /**
     * Called by newInstance. getBillDetails uses this listener for the previous and current bill
     * buttons.
     */
    public void setOnPreviousBillListener(IPreviousBillCallback iPreviousBillCallback) {
        this.iPreviousBillCallback = iPreviousBillCallback;

    }
}
