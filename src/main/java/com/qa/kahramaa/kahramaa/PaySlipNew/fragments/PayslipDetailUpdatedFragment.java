/*
 * Shows one month's payslip for the signed-in employee: a header with the month and year, three
 * summary totals, and a tabbed pager listing entitlement and deduction lines. The caller builds
 * the fragment through newInstance, and the month and year arguments drive both the date header
 * and the request made in onViewCreated. getPayDetails posts the employee id, month and year to
 * the salary-detail service. When the error code is zero and data is present, the same response
 * feeds setSalarySnapShot for the totals and then setSalaryDetails for the pager. Amounts pass
 * through getValue, which drops a trailing .00, and a parse failure is printed and leaves the
 * remaining views as they are.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanSalary;
import com.qa.kahramaa.kahramaa.Employee.beans.SalaryInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.PaySlipNew.adapters.PayDetailPagerAdapter;
import com.qa.kahramaa.kahramaa.PaySlipNew.beans.SalaryInfoDetail;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class PayslipDetailUpdatedFragment extends BaseFragment {

    /**
     * Pager holding the entitlement and deduction pages; its adapter is set only after a
     * successful response, and tabLayout is linked to it at that point.
     */
    @InjectView(R.id.vp_pay_details)
    private ViewPager payDetailPager;
    /**
     * The summary labels are bound from the inflated layout by id and filled by setSalarySnapShot;
     * each shows "--" when getValue yields null.
     */
    @InjectView(R.id.tv_netpay)
    TextView tv_netPay;

    @InjectView(R.id.tv_value_total_entitlement)
    TextView tv_value_total_entitlement;

    @InjectView(R.id.tv_value_deduction)
    TextView tv_value_deduction;

    @InjectView(R.id.tabs)
    private TabLayout tabLayout;

    /**
     * Header labels filled once by setDateDetails from the fragment arguments, with "--" for a
     * missing value.
     */
    @InjectView(R.id.tv_month)
    TextView tv_month;

    @InjectView(R.id.tv_year)
    TextView tv_year;

    /**
     * Created fresh in setSalaryDetails on each successful response.
     */
    private PayDetailPagerAdapter payDetailPagerAdapter;

    /**
     * Bundle keys used by newInstance to store the arguments and by onViewCreated to read them
     * back.
     */
    public static String NETPAY = "netpay";
    public static String ENTITLEMENTS = "entitlement";
    public static String DEDUCTIONS= "deduction";
    public static String EMPID = "empID";
    public static String MONTH = "month";
    public static String YEAR = "year";


    /**
     * Stores all six values as strings under the keys above; month and year must be integer
     * strings, because onViewCreated parses them without a guard.
     */
    public static PayslipDetailUpdatedFragment newInstance(String empId,String month,String year,String netpay,String entitlement,String deduction) {
        PayslipDetailUpdatedFragment fragment = new PayslipDetailUpdatedFragment();
        Bundle args = new Bundle();
        args.putString(NETPAY, netpay);
        args.putString(ENTITLEMENTS, entitlement);
        args.putString(DEDUCTIONS, deduction);
        args.putString(EMPID, empId);
        args.putString(MONTH, month);
        args.putString(YEAR, year);

        fragment.setArguments(args);

        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_pay_details_updated, null);
    }


    @Override
    protected void setListeners()
    {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the shared title and footer bars for this screen before any data is loaded.
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().showBackButton();
        getTitleBar().setSubHeading (getResources().getString(R.string.payslip));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();

        String month = getArguments().getString(MONTH);
        String year = getArguments().getString(YEAR);

        // The header is filled from the raw strings first, so it shows even if the request below
        // fails.
        setDateDetails(month,year);

        // Integer.parseInt throws on a null or non-numeric argument and nothing here catches it; a
        // value such as "03" parses to 3.
        getPayDetails(Integer.parseInt(month),Integer.parseInt(year));

    }

    @Override
    public void onClick(View view)
    {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The analytics call needs a numeric employee id; a non-numeric id makes parseInt
            // throw, and the catch only prints it, so the screen still resumes.
            if (prefHelper.getEmpId() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), this.getClass().getName(), getString(R.string.pay_slip_detail), Integer.parseInt(prefHelper.getEmpId()));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }





    /**
     * Values are trimmed before display. An out-of-range month makes getMonthName throw, which the
     * catch prints; the exception also skips the tv_year update that follows.
     */
    private void setDateDetails(String month, String Year)
    {
        try {
            if (month != null ) {
                tv_month.setText( getMonthName(month.trim()));

            } else {
                tv_month.setText( "--" );
            }

            if (Year != null ) {
                tv_year.setText( Year.trim() );

            } else {
                tv_year.setText( "--" );
            }

        }catch (Exception e)

        {
            e.printStackTrace();
        }
    }

    private String getMonthName(String month)
    {
        // The month must be 1 to 12 and is shifted to a zero-based index, so "3" gives index 2,
        // March or its Arabic name.
        if(month != null && !month.trim().isEmpty()) {
            int PASTMonth = Integer.parseInt(month);
            String monthNameEnglish[] = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
            String monthNameArabic[] = new String[]{"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};
            // Any language other than "en" falls back to the Arabic names.
            return systemLanguage.equalsIgnoreCase("en") ? monthNameEnglish[PASTMonth-1]:monthNameArabic[PASTMonth-1];
        }
        else return "--";
    }

    /**
     * Scales by 10^places, rounds half up with Math.round, then scales back: round(1.236, 2) gives
     * 123.6, then 124, then 1.24.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    private void setSalarySnapShot(SalaryInfoWebResponse responseDetail)
    {
        // These defaults keep the totals at zero when no row carries an entitlement total.
        String entitlements = "0";
        String Deduction = "0";
        String NetPay = "0";

        if( responseDetail != null && responseDetail.getData().size() > 0)
        {
            try{
                //entitlement

                for(int i=0; i <responseDetail.getData().size();i++)
                {
                    if(responseDetail.getData().get(i).getTOTALENTITLEMENTS() != null)
                    {
                        //Handling blank entitlement
                        entitlements = String.valueOf(Double.parseDouble(responseDetail.getData().get(i).getTOTALENTITLEMENTS()));

                        // Handling blank deduction
                        if(responseDetail.getData().get(i).getTOTALDEDCUTION() != null)
                        {
                            Deduction = String.valueOf(Double.parseDouble(responseDetail.getData().get(i).getTOTALDEDCUTION()));
                        }

                        //Handling blank net pay
                        if(responseDetail.getData().get(i).getNETPAY()  != null)
                        {
                            NetPay = String.valueOf(Double.parseDouble(responseDetail.getData().get(i).getNETPAY()));
                        }

                    }
                }

                NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                nf.setMinimumFractionDigits(2);


                //Net Pay
                String netPay =  getValue(Double.parseDouble(NetPay));
                if (netPay != null ) {
                    tv_netPay.setText( netPay );

                } else {
                    tv_netPay.setText( "--" );
                }

                //deduction
                String deduction =  getValue(Double.parseDouble(Deduction));
                if (deduction != null ) {
                    tv_value_deduction.setText(deduction);

                } else {
                    tv_value_deduction.setText( "--" );
                }


                //Total entitlement

                String totalEntitlement =  getValue(Double.parseDouble(entitlements));
                if (totalEntitlement != null ) {
                    tv_value_total_entitlement.setText( totalEntitlement );

                } else {
                    tv_value_total_entitlement.setText( "--" );
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats to exactly two decimals with US symbols, so the separator is a dot, then drops a .00
     * tail: 1500 gives "1500.00" and then "1500", while 1500.5 stays "1500.50". Returns null only
     * if formatting throws.
     */
    private String getValue(double amount)
    {
        try{
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
            DecimalFormat df = new DecimalFormat("0.00" ,otherSymbols);
            String value = df.format(amount);
            int p = value.indexOf(".");
            if (".00".equals(value.substring(p)))
                return value.substring(0, p);


            return value;

        }catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private void setSalaryDetails(SalaryInfoWebResponse responseDetail)
    {
        if( responseDetail != null && responseDetail.getData().size() > 0)
        {
            // Raw rows are filtered by amount, then turned into display rows; each display list
            // starts with a header row built from the details and amount strings.
            ArrayList<SalaryInfoWebResponse.SalaryInfo> entitlement = new ArrayList<>();
            ArrayList<SalaryInfoWebResponse.SalaryInfo> deduction = new ArrayList<>();
            ArrayList<SalaryInfoDetail> entitlements = new ArrayList<>();
            ArrayList<SalaryInfoDetail> deductions = new ArrayList<>();
            try{

                for(int i=0; i <responseDetail.getData().size();i++)
                {

                    // Handling blank deduction
                    if(responseDetail.getData().get(i).getDEDUCTIONS()  != null)
                    {
                        // The amount is truncated to an int before the test, so 0.75 counts as
                        // zero and the row is left out; negative amounts are left out too.
                        int deductionAMount = (int)(Double.parseDouble(responseDetail.getData().get(i).getDEDUCTIONS()));
                        if(deductionAMount > 0)
                            deduction.add(responseDetail.getData().get(i));

                    }

                    //entitlement

                    if(responseDetail.getData().get(i).getENTITLEMENTS() != null)
                    {
                        //Handling blank entitlement
                        int eTotalntitlements = (int)(Double.parseDouble(responseDetail.getData().get(i).getENTITLEMENTS()));
                        // Same truncating rule as for deductions: only rows whose entitlement is
                        // at least one whole unit are kept.
                        if(responseDetail.getData().get(i).getENTITLEMENTS() != null && eTotalntitlements > 0)
                        {
                            entitlement.add(responseDetail.getData().get(i));
                        }

                    }

                }


                if(entitlement != null)
                {
                    // The app language picks the description column, DESCR for "en" and AR_DESCR
                    // otherwise. A row is shown only when both descriptions are present, so
                    // switching language never changes which rows appear.
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                    {
                        entitlements.add(new SalaryInfoDetail(getResources().getString(R.string.details), getResources().getString(R.string.amount)));
                        for(int i=0; i < entitlement.size(); i++)
                        {
                            if(entitlement.get(i).getAR_DESCR() != null && entitlement.get(i).getDESCR() != null)
                            {
                                entitlements.add(new SalaryInfoDetail(entitlement.get(i).getDESCR(), entitlement.get(i).getENTITLEMENTS()));
                            }
                        }
                    }
                    else
                    {
                        entitlements.add(new SalaryInfoDetail(getResources().getString(R.string.details), getResources().getString(R.string.amount)));
                        for(int i=0; i < entitlement.size(); i++)
                        {
                            if(entitlement.get(i).getDESCR() != null && entitlement.get(i).getAR_DESCR() != null)
                            {
                                entitlements.add(new SalaryInfoDetail(entitlement.get(i).getAR_DESCR(), entitlement.get(i).getENTITLEMENTS()));
                            }
                        }
                    }

                }


                // Deductions follow the same pattern, using Y8DL02 and AR_Y8DL02 as the English
                // and Arabic descriptions and the raw DEDUCTIONS text as the amount.
                if(deduction != null)
                {
                    if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                    {
                        deductions.add(new SalaryInfoDetail(getResources().getString(R.string.details), getResources().getString(R.string.amount)));
                        for(int i=0; i < deduction.size(); i++)
                        {
                            if(deduction.get(i).getAR_Y8DL02() != null && deduction.get(i).getY8DL02() != null)
                            {
                                deductions.add(new SalaryInfoDetail(deduction.get(i).getY8DL02(), deduction.get(i).getDEDUCTIONS()));
                            }
                        }
                    }
                    else
                    {
                        deductions.add(new SalaryInfoDetail(getResources().getString(R.string.details), getResources().getString(R.string.amount)));
                        for(int i=0; i < deduction.size(); i++)
                        {
                            if(deduction.get(i).getY8DL02() != null && deduction.get(i).getAR_Y8DL02() != null)
                            {
                                deductions.add(new SalaryInfoDetail(deduction.get(i).getAR_Y8DL02(), deduction.get(i).getDEDUCTIONS()));
                            }
                        }
                    }

                }



                // The pages are child fragments, so the adapter uses this fragment's child
                // fragment manager.
                payDetailPagerAdapter = new PayDetailPagerAdapter(getChildFragmentManager(), getDockActivity(), entitlements, deductions);

                payDetailPager.setAdapter(payDetailPagerAdapter);
                // Linking the tabs is posted to the tab layout's message queue, so it runs after
                // the current UI work, with the adapter already attached.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {

                        tabLayout.setupWithViewPager(payDetailPager);
                    }
                });

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }



    private void getPayDetails(int month,int year)
    {
        // Shows the loading indicator; both callbacks below end it.
        loadingStarted();
        // Takes the id from the first record of the stored employee profile and strips a decimal
        // tail that follows a digit, so "12345.0" becomes "12345".
        String empId = prefHelper.getEmpUser().getData().get(0).getYAAN8().replaceAll("([0-9])\\.0+([^0-9]|$)", "$1$2");
        WebServiceFactory.createEmployeeService (WebServiceEmployee.class,"","")
                .getSalaryInfoDetail(new BeanSalary(empId, String.valueOf(month),String.valueOf(year)),
                        new Callback<Object>() {
                            @Override
                            public void success(Object response, Response response2) {
                                if (this != null) {
                                    loadingFinished();
                                    Gson gson = new Gson();
                                    // The callback receives an untyped object, so it is serialised
                                    // back to JSON with Gson and parsed into
                                    // SalaryInfoWebResponse.
                                    SalaryInfoWebResponse salaryInfoDetail = gson.fromJson(gson.toJson(response), SalaryInfoWebResponse.class);

                                    try {
                                        // The error code arrives as numeric text such as "0.0", so
                                        // it passes through a double before the int comparison. A
                                        // null or non-numeric code throws, the exception is
                                        // printed, and nothing is shown.
                                        int errorCode = Double.valueOf(Double.parseDouble(salaryInfoDetail.getErrorCode())).intValue();
                                        if (errorCode == 0 && salaryInfoDetail != null && salaryInfoDetail.getData().size() > 0)

                                        {
                                            // Totals are filled before the pager; each method
                                            // checks for data on its own.
                                            setSalarySnapShot(salaryInfoDetail);
                                            setSalaryDetails(salaryInfoDetail);
                                        }

                                    }catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (this != null) {
                                    loadingFinished();

                                }
                            }
                        });
    }



}
