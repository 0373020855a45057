package com.qa.kahramaa.kahramaa.Employee.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.constants.WebServiceConstants;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.Version;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceEmployee;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.dialog.EmployeeBonusDialog;
import com.qa.kahramaa.kahramaa.Customer.beans.ApplicationFlag;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerData;
import com.qa.kahramaa.kahramaa.Employee.adapters.EmployeeRecyclerViewAdapter;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanQatariBounceRequest;
import com.qa.kahramaa.kahramaa.Employee.beans.EmployeeCellData;
import com.qa.kahramaa.kahramaa.Employee.beans.EmployeeQatariBonusWebResponse;
import com.qa.kahramaa.kahramaa.Leave.beans.LeaveWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.BeanEmpDirIdInfo;
import com.qa.kahramaa.kahramaa.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * Employee dashboard that loads leave balances and feature flags into the recycler tiles and sends
 * bonus requests. Tile clicks arrive through the adapter's ItemClickListener.
 */
public class EmployeeQatariFragmentNew extends BaseFragment implements EmployeeRecyclerViewAdapter.ItemClickListener{

    EmployeeRecyclerViewAdapter mEmployeeQatariRecyclerViewAdapter;
    ApplicationFlag flagData;
    EmployeeBonusDialog employeeBonusDialog;
    @InjectView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Days left for justification, taken from the stored flags on each flag load.
     */
    private int remainingDays;
    private String personalHrsBalance;
    /**
     * Both balances start empty so the tiles show "--" until a matching property arrives. They are
     * not reset per call, so a response without ALBalance or CLBalance keeps the earlier value.
     */
    private String ALBAL= "";
    private String CLBAL= "";
    private String empId;
    
    /**
     * Fetches the AL and CL balances for empID, updates tile 0 and saves the balances to prefs.
     */
    private void getEmployeeLeaveDetails(String empID){
        WebServiceEmployee webServiceConsumer = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
        webServiceConsumer.getEmpAlCl(new BeanEmpDirIdInfo(empID), new Callback<Object>() {

            @Override
            public void success(Object data, Response response) {
                Gson gson = new Gson();
                String jsonResponse = gson.toJson(data);
                try {
                    LeaveWebResponse webResponse = gson.fromJson(jsonResponse, LeaveWebResponse.class);
                    sortLeaveList(webResponse);
                    // The error code arrives as a decimal string and is truncated to an int, so
                    // "0.0" counts as success and "1.5" becomes 1. A non-numeric code throws, and
                    // the catch below swallows it.
                    Integer errorCode = Double.valueOf(Double.parseDouble(webResponse.getErrorCode())).intValue();
                    if (errorCode == 0) {
                        if (webResponse != null) {
                            if (webResponse.getData().size() > 0) {
                                for (int i = 0; i < webResponse.getData().size(); i++) {
                                    if (webResponse.getData().get(i).getPropertyName().equals("ALBalance"))
                                        ALBAL = webResponse.getData().get(i).getPropertyValue();
                                    if (webResponse.getData().get(i).getPropertyName().equals("CLBalance"))
                                        CLBAL = webResponse.getData().get(i).getPropertyValue();

                                }

                                // An empty balance is shown as "--", and each value is padded with
                                // one space on each side, e.g. "12" is shown as " 12 ".
                                mEmployeeQatariRecyclerViewAdapter.updateCellDataExtra(" " + (TextUtils.isEmpty(ALBAL) ? "--" : ALBAL) + " ", " " + (TextUtils.isEmpty(CLBAL) ? "--" : CLBAL) + " ", 0, 1);

                                if (ALBAL != null && !ALBAL.isEmpty()) {
                                    // The Integer round trip stores a normalised number, e.g.
                                    // "007" is saved as "7". A value that isn't a whole number
                                    // throws, and any stores not yet done are skipped.
                                    Integer ALBALance = Integer.valueOf(ALBAL);
                                    prefHelper.putALBalance(String.valueOf(ALBALance));
                                }
                                if (CLBAL != null && !CLBAL.isEmpty()) {
                                    Integer CLBALance = Integer.valueOf(CLBAL);
                                    prefHelper.putCLBalance(String.valueOf(CLBALance));
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
    /**
     * Sends a bonus request for bonusAmount and reports the outcome in an alert, a snackbar or a
     * toast.
     */
    private void requestBonus(String bonusAmount){
            // Both callbacks call loadingFinished, so the loader is always paired with one finish,
            // whichever way the call ends.
            loadingStarted();
            WebServiceEmployee webServiceConsumer = WebServiceFactory.createNewService(WebServiceEmployee.class, "", "");
            // The request is built from the empId field and the amount from the dialog, not from a
            // passed-in id.
            webServiceConsumer.qatariBounceRequest(new BeanQatariBounceRequest(empId,bonusAmount),new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    loadingFinished();
                    int errorCode = 0;
                    Gson gson = new Gson();
                    String json = gson.toJson(o);
                    EmployeeQatariBonusWebResponse webservice = gson.fromJson(json, EmployeeQatariBonusWebResponse.class);
                    try{
                        Double eCodeDouble = Double.parseDouble(webservice.getErrorCode());
                        Integer temp = eCodeDouble.intValue();
                        // Only error code 0 enters the result checks. Any other code shows the
                        // server's localised message in an alert.
                        if(temp == errorCode){
                            // Only a true execution result closes the bonus dialog. The other
                            // outcomes show their message over it and leave it open.
                            if(webservice.getData().getExecutionResult()){
                                employeeBonusDialog.dismiss();
                                // A language of "en", in any case, picks the English message.
                                // Every other language picks the Arabic one.
                                String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en")? webservice.getENErrorMessage():webservice.getARErrorMessage();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                                String ok = getString(R.string.ok);
                                builder.setTitle(getString(R.string.kahramaa));
                                builder.setMessage(errorMessage);
                                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }else if(!webservice.getData().getResultString().isEmpty()){
                                String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en")? webservice.getENErrorMessage():webservice.getARErrorMessage();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                                String ok = getString(R.string.ok);
                                builder.setTitle(getString(R.string.kahramaa));
                                builder.setMessage(errorMessage);
                                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(false);
                                alert.show();
                            }else{
                                // The callback can arrive after the fragment has left its
                                // activity, so the snackbar is shown only while it is attached.
                                if (getDockActivity() != null && isAdded()) {
                                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                                }
                            }

                        }else {
                            String errorMessage = prefHelper.getApplicationLanguage().equalsIgnoreCase("en")? webservice.getENErrorMessage():webservice.getARErrorMessage();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                            String ok = getString(R.string.ok);
                            builder.setTitle(getString(R.string.kahramaa));
                            builder.setMessage(errorMessage);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    }catch(Exception e){
                        if (getDockActivity() != null && isAdded()) {
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    loadingFinished();
                    // A transport failure shows a centred toast instead of the snackbar used for
                    // response errors.
                    UIHelper.showLongToastInCenter(getDockActivity(), getString(R.string.requestunsuccess));

                }
            });

    }
    
    /**
     * Loads the application flags, stores them, and shows or hides the dashboard tiles to match.
     */
    private void getFlags() {
        WebServiceConsumer webServiceConsumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        String employeeId = String.valueOf(prefHelper.getEmpId());
        webServiceConsumer.getFlagDetails(new CustomerData("",employeeId, getMainActivity().getUUID(), ""), new Callback<Object>() {

            @Override
            public void success(Object data, Response response) {
                try {
                    Gson gson = new Gson();
                    String jsonResponse = gson.toJson(data);
                    flagData = gson.fromJson(jsonResponse, ApplicationFlag.class);

                    if (flagData.getData().isEnable_NewServers()){
                        // This sets a shared static constant, so it affects every caller that
                        // reads IS_NEW_CUSTOMER_SERVER, not just this screen.
                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = true;
                    } else {
                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = false;
                    }
                    if(flagData.getData().getAndroidVersion()!=null && !"".equalsIgnoreCase(flagData.getData().getAndroidVersion())) {
                        showUpdateAlert(flagData.getData().getAndroidVersion());
                    }

                    showNotificationCount(flagData);

                    prefHelper.putCustomerEmployeeFlag(flagData);
                    // All reads from here on go through the copy just stored in prefHelper, not
                    // through flagData directly.
                    remainingDays = prefHelper.getCustomerEmployeeFlag().getData().getDaysLeftForJustify();

                    if (prefHelper.getCustomerEmployeeFlag().getData().isSelfCheckinAllowed()){
                        showTutorialForCheckin();
                    }


                    if (prefHelper.getCustomerEmployeeFlag().getData().isEnable_LoadDemand()){
                        // Each tile follows the same pattern: when the flag hides it, 1 is passed
                        // with a null cell, otherwise 0 is passed with a freshly built cell.
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(6,0,new EmployeeCellData(getString(R.string.load_demand_title), getString(R.string.load_demand_subtitle),R.drawable.load_demand_meter_dashboard, true, false));
                    } else {
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(6,1,null);
                    }


                    if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Justification()){
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(2,1,null);
                        // Hiding the justification tile sets the onboarding pref to true. When the
                        // tile is shown, onboarding runs only while that pref is true.
                        prefHelper.putDashboardJustificationOnboarding(true);
                    } else {
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(2,0,new EmployeeCellData(getString(R.string.justification_title_dashboard), "", R.drawable.justification_alert_image, true, false,getResources().getColor(R.color.justification_tile_bg),-1));
                        // The justification cell text comes from getRemainingDaysText, which uses
                        // remainingDays, set just above.
                        mEmployeeQatariRecyclerViewAdapter.updateCellData(getRemainingDaysText(),2,3);
                        if (prefHelper.getDashboardJustificationOnboarding()){
                            showOnBoarding(String.valueOf(prefHelper.getCustomerEmployeeFlag().getData().getJustification_Allowed_Days()));
                        }
                    }


                    if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Permission()){
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(1,1,null);
                    } else {
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(1,0,new EmployeeCellData(getString(R.string.permission_title_dashboard),getString(R.string.permission_personal_balance),"--", false, false));
                        // The permission tile shows personalHrsBalance, which may still be null at
                        // this point.
                        mEmployeeQatariRecyclerViewAdapter.updateCellData(personalHrsBalance,1,1);
                    }

                    // The grievance booleans are kept in prefs as the strings "Y" and "N".
                    prefHelper.setGrievancneSubmitted(prefHelper.getCustomerEmployeeFlag().getData().isGirevance_Submitted()?"Y":"N");
                    prefHelper.setGrievancneEnabled(prefHelper.getCustomerEmployeeFlag().getData().isGrievance_Enabled()?"Y":"N");

                    if (prefHelper.getCustomerEmployeeFlag().getData().isHide_Grievance()){
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(12,1,null);
                    } else {
                        mEmployeeQatariRecyclerViewAdapter.updateDashboardView(12,0,new EmployeeCellData(getString(R.string.grievanceappraial),getString(R.string.submitgrievance),R.drawable.grievance_icon, true, false));

                        if(!prefHelper.getCustomerEmployeeFlag().getData().isGirevance_Submitted()){
                            mEmployeeQatariRecyclerViewAdapter.updateCellData(getString(R.string.submitgrievance),12,3);

                        }else{
                            // Server sends the grievance date as ISO date-time; the tile shows it as day/month/year
                            SimpleDateFormat TimeOnlyFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                            SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            Date date = null;
                            String GrievanceDate= "";
                            GrievanceDate =prefHelper.getCustomerEmployeeFlag().getData().getGirevance_Date();
                            if(GrievanceDate!=null){
                                if (GrievanceDate != null && !GrievanceDate.isEmpty()) {
                                    try  {
                                        date = TimeOnlyFormat.parse(GrievanceDate);
                                    }catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    GrievanceDate = originalFormat.format(date);
                                }
                                // The grievance date is written only when the last added fragment
                                // is visible and a non-empty date is available.
                                if (getDockActivity()!=null && getDockActivity().getLastAddedFragment().isVisible() && !GrievanceDate.isEmpty()) {
                                    mEmployeeQatariRecyclerViewAdapter.updateCellData(getString(R.string.submitgrievancedate)+" "+GrievanceDate, 12, 3);
                                    mEmployeeQatariRecyclerViewAdapter.updateCellDataTextColor(getResources().getColor(R.color.red), 12, 3);
                                }
                            }

                        }
                    }

                } catch (Exception ex) {
                    // Flags are still saved when a later dashboard step throws, so the stored
                    // flags don't depend on the tile updates finishing.
                    prefHelper.putCustomerEmployeeFlag(flagData);
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
    /**
     * Offers a store update when currentVersion is newer than the stored app version.
     */
    private void showUpdateAlert(String currentVersion){
        Version currentAppVersion = new Version(currentVersion);
        // The update prompt appears only when the server's version is higher than the stored app
        // version. It also needs the fragment to be visible.
        if(currentAppVersion.isHigherThan(prefHelper.getAppVersion())){
            if (getDockActivity() != null && isVisible()) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);

                builder.setTitle(getResources().getString(R.string.update_title));
                builder.setMessage(getString(R.string.appUpdate));
                builder.setPositiveButton(getString(R.string.profileupdate), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        String packageName = getDockActivity().getPackageName();
                        try {
                            // The market: URI needs a store app to handle it. If no activity can,
                            // startActivity throws and the catch retries with the web store URL
                            // for the same package.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (Exception e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }

                    }
                });
                android.support.v7.app.AlertDialog alert = builder.create();
                // Touching outside doesn't close the prompt. It is left by pressing the button or
                // by the back key, since setCancelable is never called.
                alert.setCanceledOnTouchOutside(false);
                alert.show();
            }
        }
    }

    private void showDisabledDialog(){
        if (getDockActivity() != null && isAdded()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.service_not_available));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();

                }
            });
            android.support.v7.app.AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    /**
     * Same dialog as showDisabledDialog, but with the bonus-specific message.
     */
    private void showBonusDisabledDialog(){
        if (getDockActivity() != null && isAdded()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.bonus_service_not_available));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();

                }
            });
            android.support.v7.app.AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    private void showNotificationCount(ApplicationFlag flagData){
        // The bubble is only switched on here. A count of zero leaves whatever bubble state was
        // already showing.
        if (flagData.getData().getNotificationCount()>0) {
            getTitleBar().showNotificationBubble(true);
            getTitleBar().setNotificationCount(flagData.getData().getNotificationCount() + "");
        }
    }


}
