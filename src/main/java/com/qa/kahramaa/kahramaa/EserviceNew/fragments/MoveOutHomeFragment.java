/*
 * Move-out entry screen that, once its view exists and a consumer user is logged in, fires four
 * independent asynchronous requests keyed by the customer number: electricity numbers, PIN
 * numbers, zones and bank details. Each successful, parsed response is saved through prefHelper,
 * and outcomes for the first three are written into the static serviceStatus map. Only the
 * electricity-number request drives the screen: its callback, success or failure, calls
 * viewConfiguration(1), which nests MOutMultipleFragment in this fragment's container. Responses
 * may arrive in any order. Without a logged-in user no request is sent and an alert is shown
 * instead.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanCustomerNumber;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanCustomerBank;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanCustomerBankWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanMultipleElectricityList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanPinNoList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanTenantElecNumWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanZoneList;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceMultipleElectricityListWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EservicePinListWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceZoneListWebResponse;
import com.qa.kahramaa.kahramaa.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class MoveOutHomeFragment extends BaseFragment {
    @InjectView(R.id.ll_followup)
    private LinearLayout ll_followup;
    @InjectView(R.id.tv_followup_title)
    private AnyTextView tv_followup_title;
    /**
     * Bundle key shared by newInstance and onViewCreated, so both must use this same constant.
     */
    public static String DASHBOARD = "dashboard";
    /**
     * Filled from the arguments in onViewCreated; true hides the follow-up row and titles the bar
     * with the move-out heading.
     */
    boolean fromDashboard = false;
    // Per-request status keyed by service: 1 = ok, 0 = pending, -1 = failed
    public static SparseIntArray serviceStatus;
    boolean loadingFinished = true;

    /**
     * Stores the flag in the arguments bundle, which the framework keeps when it recreates the
     * fragment, so a field set directly would be lost.
     */
    public static MoveOutHomeFragment newInstance(boolean fromDashboard)
    {
        MoveOutHomeFragment fragment = new MoveOutHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(DASHBOARD, fromDashboard);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout is not attached here, and its root layout parameters are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_moveout_home, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires creation through newInstance; with a plain constructor getArguments() returns
        // null and this line throws.
        fromDashboard = getArguments().getBoolean(DASHBOARD);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        if(fromDashboard)
        {
            getTitleBar().setSubHeading(getResources().getString(R.string.moveout));
            ll_followup.setVisibility(View.GONE);
        }
        else
        {
            getTitleBar().setSubHeading(getResources().getString(R.string.eservice));
            ll_followup.setVisibility(View.VISIBLE);
            tv_followup_title.setText(getResources().getString(R.string.moveout));
        }
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
        // A fresh map per view; SparseIntArray.get returns 0 for an absent key, so a service with
        // no write yet reads as pending.
        serviceStatus = new SparseIntArray();
        serviceStatus.put(1,0);
        serviceStatus.put(1,0);
        serviceStatus.put(1,0);
        serviceStatus.put(1,0);
        // getConUser() returning null means no logged-in consumer, so no customer number exists to
        // query with.
        if(prefHelper.getConUser() != null) {
            // Only this request shows the loading indicator and later swaps in the next screen;
            // the other three just store data and status.
            getMultipleElectricityNumberList(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getApplicationLanguage());
            getMultiplePinNoList(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getApplicationLanguage());
            getMultipleZoneList(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getApplicationLanguage());
            // Bank details are looked up by customer number together with the user's QID rather
            // than the language.
            getCustomerBankDetails(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()), prefHelper.getConUser().getData().getQID());
        }
        else
        {
            // Dismissing only closes the dialog; the fragment stays on screen with an empty child
            // container.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            alertDialog.setTitle(getResources().getString(R.string.moveout));
            alertDialog.setMessage(getString(R.string.requestunsuccess));
            alertDialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            AlertDialog alertDialog1 = alertDialog.create();
            // Touches outside the dialog do not close it, leaving the OK button, or the back key,
            // to dismiss it.
            alertDialog1.setCanceledOnTouchOutside(false);
            alertDialog1.show();
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called from request callbacks with 0 or 1; 0 does nothing, 1 shows the multiple-number
     * screen. The user is checked again at call time, and without one the same alert as
     * onViewCreated appears.
     */
    public void viewConfiguration(int calledFrom)
    {
        if(prefHelper.getConUser() != null) {
            switch (calledFrom) {
                case 0:
                    break;
                case 1:
                    MOutMultipleFragment fragment2 = new MOutMultipleFragment().newInstance();
                    setFragment(fragment2);
                    break;
            }
        }
        else
        {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            alertDialog.setTitle(getResources().getString(R.string.moveout));
            alertDialog.setMessage(getString(R.string.requestunsuccess));
            alertDialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            AlertDialog alertDialog1 = alertDialog.create();
            alertDialog1.setCanceledOnTouchOutside(false);
            alertDialog1.show();
        }
    }

    /**
     * Uses the child fragment manager, so the replacement lives inside this fragment's
     * fragment_container. commitAllowingStateLoss lets a commit made from a late network callback
     * after state saving go through instead of throwing IllegalStateException, at the cost that
     * the change may not survive a restore.
     */
    private void setFragment( Fragment fragment){
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Fetches the tenant's final-bill electricity numbers for the logged-in customer, with the
     * loading indicator shown until either callback runs, and saves the parsed list through
     * putMoveOutEleList when errorCode is 0.
     */
    private void getSingleMOutElectricityNumbers() {
        loadingStarted();
        BeanCustomerNumber beanCustomerNumber = new BeanCustomerNumber(String.valueOf(prefHelper.getConUser().getData().getCustomerNumber()));
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").tenantElecNumFinalBillList(beanCustomerNumber, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                // Retrofit hands back a generic Object, so it is serialized back to JSON and
                // parsed again into the typed response bean.
                Gson gson = new Gson();
                String json = gson.toJson(o);
                BeanTenantElecNumWebResponse beanTenantElecNumWebResponse = gson.fromJson(json, BeanTenantElecNumWebResponse.class);
                try {
                    viewConfiguration(0);
                    if (beanTenantElecNumWebResponse.getErrorCode() == 0) {
                        serviceStatus.put(1,1);
                            prefHelper.putMoveOutEleList(gson.fromJson(json, BeanTenantElecNumWebResponse.class));
                    } else {
                        serviceStatus.put(4,-1);
                    }
                } catch (Exception e) {
                    serviceStatus.put(1,-1);
                    // The callback can arrive after the fragment has left its activity; touching
                    // views or dialogs then would fail, so UI work is skipped.
                    if(getDockActivity() != null && isAdded()){
                        viewConfiguration(0);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadingFinished();
                serviceStatus.put(1,-1);
                if(getDockActivity() != null && isAdded()){
                    viewConfiguration(0);
                }
            }
        });
    }

    /**
     * Loads PIN numbers for the account and records their outcome under key 2; the language
     * argument is not sent.
     */
    private void getMultiplePinNoList(String accountNo, String language) {

        BeanPinNoList beanPinNoList = new BeanPinNoList(accountNo);
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getPinNumber(beanPinNoList, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                try {
                    EservicePinListWebResponse eservicePinListWebResponse = gson.fromJson(json, EservicePinListWebResponse.class);
                    if (eservicePinListWebResponse.getErrorCode() == 0) {

                        // An empty list with errorCode 0 neither saves nor writes status, so key 2
                        // stays absent and reads as 0. A null list throws, landing in the catch
                        // and setting -1.
                        if (eservicePinListWebResponse.getPinLists().size() > 0) {
                            serviceStatus.put(2,1);
                            prefHelper.putMoveOutPinList(gson.fromJson(json, EservicePinListWebResponse.class));
                        }
                    } else {
                        serviceStatus.put(2,-1);
                    }
                } catch (Exception e) {
                    serviceStatus.put(2,-1);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                serviceStatus.put(2,-1);
            }
        });
    }

    /**
     * Same flow as the PIN request, for zones, recording under key 3 and saving through
     * putMoveOutZoneList.
     */
    private void getMultipleZoneList(String accountNo, String language) {

        BeanZoneList beanZoneList = new BeanZoneList(accountNo);
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getZoneNumber(beanZoneList, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                try {
                    EserviceZoneListWebResponse eserviceZoneListWebResponse = gson.fromJson(json, EserviceZoneListWebResponse.class);
                    if (eserviceZoneListWebResponse.getErrorCode() == 0) {

                        // As with PINs, an empty zone list leaves key 3 unset, while a null list
                        // reaches the catch and becomes -1.
                        if (eserviceZoneListWebResponse.getZoneLists().size() > 0) {
                            serviceStatus.put(3,1);
                            prefHelper.putMoveOutZoneList(gson.fromJson(json, EserviceZoneListWebResponse.class));
                        }
                    } else {
                        serviceStatus.put(3,-1);
                    }
                } catch (Exception e) {
                    serviceStatus.put(3,-1);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                serviceStatus.put(3,-1);
            }
        });
    }

    /**
     * Sends account number and language; the loading indicator started here is hidden on both the
     * success and failure paths.
     */
    private void getMultipleElectricityNumberList(String accountNo, String language) {
        loadingStarted();

        BeanMultipleElectricityList beanMultipleElectricityList = new BeanMultipleElectricityList(accountNo, language);
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getMoveOutElectricityNumbers(beanMultipleElectricityList, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                String json = gson.toJson(o);
                try {
                    EserviceMultipleElectricityListWebResponse eserviceMultipleElectricityListWebResponse = gson.fromJson(json, EserviceMultipleElectricityListWebResponse.class);
                    if (eserviceMultipleElectricityListWebResponse.getErrorCode() == 0) {
                        // A null list with errorCode 0 saves nothing, but navigation below still
                        // happens.
                        if (eserviceMultipleElectricityListWebResponse.getElectricityList() != null) {
                            serviceStatus.put(4,-1);
                            prefHelper.putMoveOutAllElcList(eserviceMultipleElectricityListWebResponse);

                        }
                    } else {
                        serviceStatus.put(4,-1);
                    }
                } catch (Exception e) {
                    serviceStatus.put(4,-1);
                }finally {
                    if(getDockActivity() != null && isAdded()){
                        viewConfiguration(1);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or HTTP failure ends loading and still opens the next screen, matching
                // the success path.
                loadingFinished();
                serviceStatus.put(4,-1);
                if(getDockActivity() != null && isAdded()){
                    viewConfiguration(1);
                }

            }
        });
    }

    /**
     * Saves the bank response without checking its error code; failures are ignored and no status
     * key is written for this request.
     */
    private void getCustomerBankDetails(String customerno, String qid) {
        BeanCustomerBank beanCustomerBank = new BeanCustomerBank(customerno, qid);
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").customerBank(beanCustomerBank, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                Gson gson = new Gson();
                String json = gson.toJson(o);
                // Parsing happens outside the try blocks, so an exception from Gson here is not
                // caught by them.
                BeanCustomerBankWebResponse beanCustomerWebResponse = gson.fromJson(json, BeanCustomerBankWebResponse.class);
                try {
                    try {

                            // Exceptions while storing are printed and swallowed, leaving any
                            // earlier stored bank list in place.
                            prefHelper.putCustomerBankList(beanCustomerWebResponse);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                    throw e;
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Builds the same style of dialog as the no-user case, but with the service-not-available
     * message and only an OK button.
     */
    private void showDisabledDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
        alertDialog.setTitle(getResources().getString(R.string.moveout));
        alertDialog.setMessage((getResources().getString(R.string.service_not_available)));
        alertDialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.setCanceledOnTouchOutside(false);
        alertDialog1.show();
    }
}
