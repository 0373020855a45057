/*
 * Keeps application state in one named preference file: cached server responses, lists, login and
 * session flags, onboarding flags, counters and the chosen language. Objects and lists are written
 * as JSON text made by the shared configured Gson from GsonFactory, and read back by parsing that
 * text with a Class or a Guava TypeToken type. Plain strings, booleans, integers and longs go
 * straight to the matching primitives inherited from PreferenceHelper. Every preference call
 * passes the injected Context and FILENAME, so separate instances read and write the same entries.
 * Some keys are used by more than one pair of methods, so between those pairs the last write wins.
 * setApplicationLanguage stores a language and then applies it to the process through
 * updateLocalization.
 */
package com.qa.kahramaa.kahramaa.Base.helpers;

import android.content.Context;
import android.content.res.Configuration;

import com.google.common.base.Strings;
import com.google.common.reflect.TypeToken;
import com.qa.kahramaa.kahramaa.Base.retrofit.GsonFactory;
import com.qa.kahramaa.kahramaa.BillHistoryChart.beans.PostBillsWebResponse;
import com.qa.kahramaa.kahramaa.Certificate.beans.ServiceConnectionDateResponse;
import com.qa.kahramaa.kahramaa.Customer.beans.ApplicationFlag;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanMeterReadingInfo;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanPremisesType;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerBeanData;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerElecWaterPremiseWebResponse;
import com.qa.kahramaa.kahramaa.Customer.beans.OTPData;
import com.qa.kahramaa.kahramaa.CustomerProfile.beans.EmployeeDetailInfo;
import com.qa.kahramaa.kahramaa.Employee.beans.CheckOut;
import com.qa.kahramaa.kahramaa.EmployeeDirectory.beans.EmployeeDirectoryResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanCustomerBankWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanElectricityNo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanPinNo;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.BeanTenantElecNumWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EServiceTenantTypeWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceMultipleElectricityListWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EservicePinListWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EserviceZoneListWebResponse;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.FollowUpInfoCustom;
import com.qa.kahramaa.kahramaa.Leave.beans.BeanLeaveList;
import com.qa.kahramaa.kahramaa.Leave.beans.LeaveInfoWebResponse;
import com.qa.kahramaa.kahramaa.LoadDemand.beans.LoadDemandResponse;
import com.qa.kahramaa.kahramaa.Loan.beans.LoanEligibilityWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserCredential;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpUserCredential;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingBillsWebResponse;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.PostOutstandingSCBillsWebresponse;
import com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans.BeanEmpPerformanceAppraisalData;
import com.qa.kahramaa.kahramaa.Permissions.beans.PermissionListWebResponse;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.CustomerAreaListWebResponse;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.MyPropertiesWebResponse;
import com.qa.kahramaa.kahramaa.ServiceCenters.beans.TakeAppointmentData;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.ServiceConnectionWebResponse;
import com.qa.kahramaa.kahramaa.ServiceTracking.beans.ServiceTrackingWebResponse;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfJustificationDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WfPermissionDetails;
import com.qa.kahramaa.kahramaa.WorkflowNew.beans.WorkflowProcessListWebResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * preference helper to save application level properties
 */
public class BasePreferenceHelper extends PreferenceHelper {

    /**
     * Injected through the constructor and handed to every PreferenceHelper read, write and remove
     * call; updateLocalization also uses its Resources to push the new locale into the
     * configuration.
     */
    private final Context context;

    /**
     * Read back by updateLocalization and turned into a Locale, so a value written under this key
     * only takes effect once updateLocalization runs, which setApplicationLanguage does right
     * after storing it.
     */
    protected static final String KEY_USER_LANGUAGE = "lang";

    protected static final String KEY_DEVICE_ID = "device_id";

    protected static final String KEY_CUSTOMER_ACCOUNT_LIST = "get_customer_account_list";

    protected static final String KEY_COM_LANGUAGE = "communication_language";
    /**
     * The one file name every method here passes, spelled exactly as stored; changing the literal
     * would point all reads and writes at a different file name, and nothing written under the old
     * one would be found.
     */
    private static final String FILENAME = "prefrences";
    protected static final String KEY_REGISTERATION_STATUS = "reg";

    protected static final String KEY_EMP_PERMISSION_LIST = "emp_Permission_list";

    protected static final String KEY_EMP_PERMISSION_HISROTY_LIST = "emp_Permission_history_list";
    protected static final String KEY_APP_SERIAL = "serial";

    protected static final String KEY_SECRET_SERIAL = "secret";

    protected static final String KEY_BUILD_VERSION = "build_version";

    protected static final String QID_DIALOG_DISPLAYED = "Qid_Dialog_Displayed";

    protected static final String KEY_CUSTOMER_TENANT_LIST = "get_tenant_list";

    protected static final String KEY_MOVE_OUT_ELE_LIST = "move_out_electricity_list";

    protected static final String KEY_MOVE_OUT_ZONE_LIST = "move_out_electricity_zone_list";

    protected static final String KEY_MOVE_OUT_ALL_LIST = "move_out_all_electricity_list";

    protected static final String KEY_MOVE_OUT_PIN_LIST = "move_out_electricity_pin_list";

    protected static final String KEY_MOVE_IN_IMG_LIST = "move_in_image_list";



    protected static final String KEY_IV_SERIAL = "iv";

    protected static final String KEY_FCM_TOKEN = "fcm_token";

    protected static final String KEY_BILL_DEPOSIT = "other_bill_deposit";

    protected static final String KEY_BILL_FINAL = "other_bill_final";

    protected static final String KEY_BILLS_SERVICE_CONN = "other_bill_service_conn";

    /**
     * Holds the same text as KEY_LOGIN_EMP_GRIEVANCE_STATE, so either constant addresses one
     * stored boolean; a write through one name is seen through the other.
     */
    protected static final String KEY_BILL_DETAILS_STATE = "emp_user_gievance_state";

    protected static final String KEY_BILL_EXEMPTED_USER_STATE = "emp_user_exempted_state";

    protected static final String KEY_PROPERTIES_EXEMPTED_USER_STATE = "emp_user_pro_exempted_state";

    protected static final String KEY_BILL_QR_LOGGED_IN = "bill_qr_logged_status";

    protected static final String KEY_BILL_QR_NON_LOGGED_IN = "bill_qr_non_logged_status";

    protected static final String EMPLOYEE_PR_PICTURE = "emp_profile_pic";

    protected static final String KEY_PREMISES = "premises";

    protected static final String KEY_APP_VERSION = "app_version";
    protected static final String KEY_CHILD_POS_WF = "child_position";
    protected static final String KEY_GROUP_POS_WF = "group_position";
    protected static final String IS_NOTIFICATION_ON = "is_notif_on";

    protected static final String KEY_HOME_LOGIN = "home";
    protected static final String KEY_EMP_DIR_PGNO = "page_no";
    protected static final String KEY_EMP_ACTION = "emp_action";

    /**
     * Holds text of two shapes: putEmpDirectory stores a JSON object and putDirectoryList stores a
     * JSON array under this same key, and whichever ran last decides what both readers see.
     */
    protected static final String KEY_EMP_DIRECTORY = "emp_dir";

    protected static final String KEY_EMP_DASHBOARD = "emp_dashboard";
    /**
     * Written both as caller-supplied raw text by putLeaveList and as a serialised BeanLeaveList
     * list by putLeaveListLatest; getLeaveList returns the text as is, while getLeaveListLatest
     * parses it as a list.
     */
    protected static final String KEY_LEAVE_LIST = "leave_list";
    protected static final String KEY_EMP_REL_LIST = "rel_list";
    protected static final String KEY_EMP_VIEW_ACTION = "emp_view_action";
    protected static final String KEY_EMP_ID = "emp_id";
    protected static final String KEY_LOGIN_STATUS = "islogin";
    protected static final String KEY_CON_FOLLOWUPLIST = "followup_lst";
    protected static final String KEY_FOLLOWUP_PGNO = "followup_page_no";
    protected static final String KEY_ELEC_NO = "elecNo";
    protected static final String KEY_WATER_NO = "waterNo";
    protected static final String KEY_LAST_METER_READING = "last_meter_reading_date";
    protected static final String KEY_CON_AREALIST = "area_lst";
    protected static final String CUSTOMER_OTP = "cus_otp";

    protected static final String KEY_METER_DETAILS = "meter_details";
    /**
     * Shared by the tenant and the demolition electricity-number methods, so putTenantElecNo and
     * putDemolitionElecNo overwrite each other and either remove method clears both.
     */
    protected static final String KEY_DEMOLITION_ELEC_NO = "demolition_elecNo";
    protected static final String KEY_MOVEOUT_PINS = "moveout_pins";
    protected static final String KEY_MOVEOUT_ELC_NUMBER = "moveout_electricity";
    protected static final String KEY_UPDATE_PREMISE_ELEC_NO = "updatepremise_elecNo";

    protected static final String KEY_LOGIN_CON_STATE = "con_user_state";

    protected static final String KEY_LOGIN_EMP_AUTH_STATE = "emp_user_auth_state";

    protected static final String KEY_LOGIN_EMP_STATE = "emp_user_state";

    /**
     * Read and written by setEmpGrievanceState, setBillDetails, getEmpLGrievanceState and
     * getBillDetailsState; all four work on this single boolean.
     */
    protected static final String KEY_LOGIN_EMP_GRIEVANCE_STATE = "emp_user_gievance_state";

    protected static final String KEY_EMP_ENABLED = "emp_grievance_enabled";
    protected static final String KEY_EMP_GRIEVANCE = "emp_grievance";
    protected static final String FINGERPRINT_ENABLE = "finger_print";
    protected static final String FINGERPRINT_ENABLE_EMP = "finger_print_emp";
    protected static final String PERMISSION_ONBOARDING = "Permission_Onboarding";
    protected static final String FINGERPRINT_ENABLE_TIME = "finger_print_time";
    protected static final String FINGERPRINT_ENABLE_OPTION = "finger_print_option";
    protected static final String FINGERPRINT_AUTH_STATUS = "finger_print_auth";
    protected static final String SMS_READ_PERMISSION = "sms_read_permission";
    protected static final String CUSTOMER_ID = "customer_id";
    protected static final String DASHBOARD_JUSTIFICATION_ONBOARDING = "Dashboard_Justification_Onboarding";
    protected static final String JUSTIFICATION_ONBOARDING = "Justification_Onboarding";
    protected static final String DASHBOARD_CHECKIN_ONBOARDING = "Dashboard_checkin_Onboarding";
    protected static final String SMS_ACCESS = "sms_accsess";

    protected static final String KEY_EMP_LOAN_LIST = "emp_loan_list";
    protected static final String KEY_EMP_USER = "emp_user";
    protected static final String KEY_EMP_USER_CREDENTIAL = "emp_user_credential";
    protected static final String KEY_EMP_WF_LEV_LIST = "wf_lev_lst";
    protected static final String KEY_EMP_WFPENDINGLIST = "pending_lst";
    protected static final String KEY_EMP_WFCOMPLETEDLIST = "completed_lst";
    protected static final String KEY_EMP_WF_PER_COMPLETEDLIST = "completed_permission_lst";

    protected static final String KEY_EMP_WF_ATTENDANCE_LIST = "attendance_lst";
    protected static final String LOAD_DEMAND_DATA = "load_demand_data";

    protected static final String KEY_EMP_WF_PERMISSION_LIST = "permission_lst";
    protected static final String KEY_WF_ALL = "all_wf";
    protected static final String KEY_WORKFLOW_DUTY = "workflow_duty";
    /**
     * Within this class the key is used only by putBillsList and getCacheBillsList, so the entry
     * holds a serialised list of bill details.
     */
    protected static final String KEY_WORKFLOW_LEAVE = "workflow_leave";

    protected static final String KEY_CON_USER = "con_user";
    protected static final String KEY_CON_USER_CREDENTIAL = "con_user_credential";
    protected static final String KEY_CUSTOMER = "cus_user";

    protected static final String KEY_EMP_LOADING = "emp_loading";

    protected static final String KEY_CUS_LOADING = "cus_loading";

    protected static final String KEY_AL_COUNT = "al_balance";

    protected static final String KEY_CL_COUNT = "cl_balance";

    protected static final String KEY_PERFORMANCE_APPRAISAL = "KEY_PERFORMANCE_APPRAISAL";

    protected static final String APP_FLAG = "application_flag";

    protected static final String KEY_EMP_USER_LOGIN = "emp_user_login";
    protected static final String KEY_FOLLOWUP_FILTER = "filter";

    protected static final String KEY_USER_PROPERTIES_DETAIL = "user_properties_detail";
    protected static final String KEY_USER_DETAIL = "user_detail";

    protected static final String KEY_PERMISSION_LIST = "permission_list";
    protected static final String KEY_PERMISSION_ONB_STATE = "permission_on_boarding_state";
    protected static final String KEY_EMP_PREVIOUS_PERMISSION_LIST = "emp_Previous_Permission_list";
    protected static final String KEY_JUSTIFICATION_ABS_LIST = "abs_justification_list";
    protected static final String KEY_JUSTIFICATION_AVG_LIST = "avg_justification_list";
    protected static final String KEY_SERVICE_TRACKING = "servie_tracking";
    protected static final String KEY_SERVICE_CONNECTION = "servie_connection";

    protected static final String SERVICE_CONNECTION_DATE = "service_connection_date";
    protected static final String NON_LOGGED_IN_CON_STATUS = "non_logged_con_user_status";

    @Inject
    public BasePreferenceHelper(Context context) {
        this.context = context;
    }

    /**
     * customer cache data
     */

    public void putCustomerBankList(BeanCustomerBankWebResponse response) {
        // The whole response graph becomes one JSON string, so each call replaces the earlier
        // cached response under this key rather than merging with it.
        String json = GsonFactory.getConfiguredGson().toJson(response);
        putStringPreference(context, FILENAME, KEY_CUSTOMER_ACCOUNT_LIST, json);
    }

    /**
     * Parses the stored text into a new object on each call, so changes made to the returned
     * object are not saved until it goes back through putCustomerBankList; there is no empty check
     * here, so a missing entry is left to the fallback of getStringPreference and to the parser.
     */
    public BeanCustomerBankWebResponse getCustomerBankList() {
        String jsonString = getStringPreference(context, FILENAME, KEY_CUSTOMER_ACCOUNT_LIST);
        return GsonFactory.getConfiguredGson().fromJson(jsonString, BeanCustomerBankWebResponse.class);
    }

    /**
     * Stored under its own key, apart from the customer account list and the move-out lists.
     */
    public void putTenantList(EServiceTenantTypeWebResponse response) {
        String json = GsonFactory.getConfiguredGson().toJson(response);
        putStringPreference(context, FILENAME, KEY_CUSTOMER_TENANT_LIST, json);
    }

    /**
     * Like the other object getters, it parses fresh on each call and has no empty check; callers
     * decide what a missing entry means.
     */
    public EServiceTenantTypeWebResponse getTenantList() {
        String jsonString = getStringPreference(context, FILENAME, KEY_CUSTOMER_TENANT_LIST);
        return GsonFactory.getConfiguredGson().fromJson(jsonString, EServiceTenantTypeWebResponse.class);
    }

    /**
     * Stores the whole BeanTenantElecNumWebResponse under KEY_MOVE_OUT_ELE_LIST, which differs
     * from KEY_MOVEOUT_ELC_NUMBER, where putMoveOutElcList keeps a bare list of BeanElectricityNo;
     * the two caches never overwrite each other.
     */
    public void putMoveOutEleList(BeanTenantElecNumWebResponse response) {
        String json = GsonFactory.getConfiguredGson().toJson(response);
        putStringPreference(context, FILENAME, KEY_MOVE_OUT_ELE_LIST, json);
    }

    /**
     * Returns the response written by putMoveOutEleList, not the list read by
     * getCacheMoveOutElcList.
     */
    public BeanTenantElecNumWebResponse getMoveOutEleList() {
        String jsonString = getStringPreference(context, FILENAME, KEY_MOVE_OUT_ELE_LIST);
        return GsonFactory.getConfiguredGson().fromJson(jsonString, BeanTenantElecNumWebResponse.class);
    }

    /**
     * The whole loan eligibility response is kept as one JSON value under KEY_EMP_LOAN_LIST.
     */
    public void putLoanList(LoanEligibilityWebResponse response) {
        String json = GsonFactory.getConfiguredGson().toJson(response);
        putStringPreference(context, FILENAME, KEY_EMP_LOAN_LIST, json);
    }

    /**
     * Parsed back into a LoanEligibilityWebResponse; with no empty check, a missing entry is left
     * to the fallback of getStringPreference.
     */
    public LoanEligibilityWebResponse getLoanList() {
        String jsonString = getStringPreference(context, FILENAME, KEY_EMP_LOAN_LIST);
        return GsonFactory.getConfiguredGson().fromJson(jsonString, LoanEligibilityWebResponse.class);
    }

    /**
     * Uses KEY_EMP_PERMISSION_LIST, which is separate from KEY_PERMISSION_LIST
     * (putPermissionListLatest), KEY_EMP_PREVIOUS_PERMISSION_LIST (putPreviousMissingLists) and
     * KEY_EMP_WF_PERMISSION_LIST (putWorkflowPermissionList); the four are stored and replaced one
     * by one.
     */
    public void putPermissionList(PermissionListWebResponse response) {
        String json = GsonFactory.getConfiguredGson().toJson(response);
        putStringPreference(context, FILENAME, KEY_EMP_PERMISSION_LIST, json);
    }

    public PermissionListWebResponse getPermissionList() {
        String jsonString = getStringPreference(context, FILENAME, KEY_EMP_PERMISSION_LIST);
        return GsonFactory.getConfiguredGson().fromJson(jsonString, PermissionListWebResponse.class);
    }

    /**
     * Keeps the full pin-list response under KEY_MOVE_OUT_PIN_LIST; the bare BeanPinNo list of
     * putPinsList lives under KEY_MOVEOUT_PINS and is not affected.
     */
    public void putMoveOutPinList(EservicePinListWebResponse response) {
        String json = GsonFactory.getConfiguredGson().toJson(response);
        putStringPreference(context, FILENAME, KEY_MOVE_OUT_PIN_LIST, json);
    }

    public EservicePinListWebResponse getMoveOutPinList() {
        String jsonString = getStringPreference(context, FILENAME, KEY_MOVE_OUT_PIN_LIST);
        return GsonFactory.getConfiguredGson().fromJson(jsonString, EservicePinListWebResponse.class);
    }

    /**
     * The zone response has its own key, so refreshing zones leaves the cached pin and electricity
     * lists as they were.
     */
    public void putMoveOutZoneList(EserviceZoneListWebResponse response) {
        String json = GsonFactory.getConfiguredGson().toJson(response);
        putStringPreference(context, FILENAME, KEY_MOVE_OUT_ZONE_LIST, json);
    }

    public EserviceZoneListWebResponse getMoveOutZoneList() {
        String jsonString = getStringPreference(context, FILENAME, KEY_MOVE_OUT_ZONE_LIST);
        return GsonFactory.getConfiguredGson().fromJson(jsonString, EserviceZoneListWebResponse.class);
    }

    /**
     * Stores the multiple-electricity response under KEY_MOVE_OUT_ALL_LIST, one of three distinct
     * move-out electricity keys in this class.
     */
    public void putMoveOutAllElcList(EserviceMultipleElectricityListWebResponse response) {
        String json = GsonFactory.getConfiguredGson().toJson(response);
        putStringPreference(context, FILENAME, KEY_MOVE_OUT_ALL_LIST, json);
    }

    public EserviceMultipleElectricityListWebResponse getMoveOutAllElcList() {
        String jsonString = getStringPreference(context, FILENAME, KEY_MOVE_OUT_ALL_LIST);
        return GsonFactory.getConfiguredGson().fromJson(jsonString, EserviceMultipleElectricityListWebResponse.class);
    }

    /**
     * The string is stored unchanged with no JSON step, so whatever format the caller uses must
     * also be parsed by whoever reads getMoveInImageList.
     */
    public void putMoveInImageList(String response) {
        putStringPreference(context, FILENAME, KEY_MOVE_IN_IMG_LIST, response);
    }

    /**
     * Returns the exact text last given to putMoveInImageList or resetImageList.
     */
    public String  getMoveInImageList() {
        return getStringPreference(context, FILENAME, KEY_MOVE_IN_IMG_LIST);
    }

    /**
     * Performs the same write as putMoveInImageList on the same key; the value passed replaces the
     * stored image list text.
     */
    public void resetImageList(String response) {
        putStringPreference(context, FILENAME, KEY_MOVE_IN_IMG_LIST, response);
    }

    /**
     * Stores a boolean flag under KEY_BUILD_VERSION; the value is whatever the caller decides.
     */
    public void putBuildVersion(Boolean response) {
        putBooleanPreference(context, FILENAME, KEY_BUILD_VERSION, response);
    }

    /**
     * Returns the stored flag through getBooleanPreference, whose fallback for an absent key is
     * set in PreferenceHelper.
     */
    public Boolean getBuildVersion() {
        return getBooleanPreference(context, FILENAME, KEY_BUILD_VERSION);
    }

    /**
     * A one-flag record kept under QID_DIALOG_DISPLAYED; nothing in this class resets it except
     * another call with a new value.
     */
    public void putQIDDialogDisplayed(Boolean response) {
        putBooleanPreference(context, FILENAME, QID_DIALOG_DISPLAYED, response);
    }

    public Boolean getQIDDialogDisplayed() {
        return getBooleanPreference(context, FILENAME, QID_DIALOG_DISPLAYED);
    }

    /**
     * Uses KEY_BILLS_SERVICE_CONN, which is separate from KEY_SERVICE_CONNECTION used by
     * putServiceConnectionWebResponse, so the two service-connection caches are independent.
     */
    public void putServiceConnectionBills(PostOutstandingSCBillsWebresponse webresponse) {
        String json = GsonFactory.getConfiguredGson().toJson(webresponse);
        putStringPreference(context, FILENAME, KEY_BILLS_SERVICE_CONN, json);
    }

    public PostOutstandingSCBillsWebresponse getServiceConnectionBills() {
        String json = getStringPreference(context, FILENAME, KEY_BILLS_SERVICE_CONN);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, PostOutstandingSCBillsWebresponse.class);
    }


    /**
     * The picture value is stored as the given string with no conversion; reading it back yields
     * the same text.
     */
    public void putEmployeeProfilePicture(String value) {
        putStringPreference(context, FILENAME, EMPLOYEE_PR_PICTURE, value);
    }

    public String getEmployeeProfilePicture() {
        return getStringPreference(context, FILENAME, EMPLOYEE_PR_PICTURE);
    }

    /**
     * Final and deposit bills share the response type but sit under different keys (KEY_BILL_FINAL
     * and KEY_BILL_DEPOSIT), so the getter used decides which set comes back.
     */
    public void putFinalBills(PostOutstandingBillsWebResponse data) {
        String json = GsonFactory.getConfiguredGson().toJson(data);
        putStringPreference(context, FILENAME, KEY_BILL_FINAL, json);
    }

    public PostOutstandingBillsWebResponse getFinalBills() {
        String json = getStringPreference(context, FILENAME, KEY_BILL_FINAL);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, PostOutstandingBillsWebResponse.class);
    }


    /**
     * Writes to KEY_BILL_DEPOSIT only; putFinalBills data stays untouched.
     */
    public void putDepositBills(PostOutstandingBillsWebResponse data) {
        String json = GsonFactory.getConfiguredGson().toJson(data);
        putStringPreference(context, FILENAME, KEY_BILL_DEPOSIT, json);
    }

    public PostOutstandingBillsWebResponse getDepositBills() {
        String json = getStringPreference(context, FILENAME, KEY_BILL_DEPOSIT);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, PostOutstandingBillsWebResponse.class);
    }


    /**
     * Reads the employee profile stored by putEmpUser; removeEmpUserCredential does not clear this
     * entry.
     */
    public EmpDirInfoWebResponse getEmpUser() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_USER);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, EmpDirInfoWebResponse.class);
    }

    /**
     * Serialises the whole employee response; each call replaces the stored profile.
     */
    public void putEmpUser(EmpDirInfoWebResponse user) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(user);
        putStringPreference(context, FILENAME, KEY_EMP_USER, json);

    }
    /**
     * The check-in record is a CheckOut kept under KEY_EMP_USER_LOGIN and parsed fresh on each
     * call.
     */
    public CheckOut getEmployeeCheckInsData() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_USER_LOGIN);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, CheckOut.class);
    }

    /**
     * Replaces the stored check-in record as a whole; there is no method here that removes it.
     */
    public void putEmployeeCheckInsData(CheckOut loginData) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(loginData);
        putStringPreference(context, FILENAME, KEY_EMP_USER_LOGIN, json);

    }

    /**
     * Expects object text, but the same key holds array text after putDirectoryList, so this reads
     * back what putEmpDirectory wrote only if no putDirectoryList call came after it.
     */
    public EmployeeDirectoryResponse getEmpDirectory() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_DIRECTORY);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, EmployeeDirectoryResponse.class);
    }

    /**
     * Writing here replaces any array stored by putDirectoryList, after which
     * getCacheDirectoryList returns an empty list.
     */
    public void putEmpDirectory(EmployeeDirectoryResponse empDir) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(empDir);
        putStringPreference(context, FILENAME, KEY_EMP_DIRECTORY, json);

    }

    /**
     * Load demand data has its own key and is parsed fresh on each read, with no empty check.
     */
    public LoadDemandResponse getLoadDemand() {
        String json = getStringPreference(context, FILENAME, LOAD_DEMAND_DATA);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, LoadDemandResponse.class);
    }

    /**
     * The whole LoadDemandResponse is written as one JSON value under LOAD_DEMAND_DATA.
     */
    public void putLoadDemand(LoadDemandResponse empDir) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(empDir);
        putStringPreference(context, FILENAME, LOAD_DEMAND_DATA, json);

    }

    /**
     * Stores the action text as given; setEmpViewAction keeps a separate value under its own key.
     */
    public void setEmpAction(String action) {
        putStringPreference(context, FILENAME, KEY_EMP_ACTION, action);
    }

    public String getEmpAction() {
        return getStringPreference(context, FILENAME, KEY_EMP_ACTION);
    }

    /**
     * Independent of setEmpAction; each action string is replaced only by its own setter.
     */
    public void setEmpViewAction(String action) {
        putStringPreference(context, FILENAME, KEY_EMP_VIEW_ACTION, action);
    }

    public String getEmpViewAction() {
        return getStringPreference(context, FILENAME, KEY_EMP_VIEW_ACTION);
    }

    /**
     * Stored as an integer; for a missing key the value comes from the fallback of
     * getIntegerPreference in PreferenceHelper.
     */
    public void setEmpDirPgNo(int no) {
        putIntegerPreference(context, FILENAME, KEY_EMP_DIR_PGNO, no);
    }

    public int getEmpDirPgNo() {
        return getIntegerPreference(context, FILENAME, KEY_EMP_DIR_PGNO);
    }

    /**
     * The home login value is kept as plain text with no parsing.
     */
    public void setHomeLogin(String home) {
        putStringPreference(context, FILENAME, KEY_HOME_LOGIN, home);
    }

    public String getHomeLogin() {
        return getStringPreference(context, FILENAME, KEY_HOME_LOGIN);
    }

    /**
     * Stores the employee id as text; getEmpId returns the same string.
     */
    public void setEmpID(String id) {
        putStringPreference(context, FILENAME, KEY_EMP_ID, id);
    }

    public String getEmpId() {
        return getStringPreference(context, FILENAME, KEY_EMP_ID);
    }

    /**
     * Saves the dashboard flag; getEmpDashboard returns it as a primitive boolean.
     */
    public void setEmpDasboard(boolean empDasboard) {
        putBooleanPreference(context, FILENAME, KEY_EMP_DASHBOARD, empDasboard);
    }

    public boolean getEmpDashboard() {
        return getBooleanPreference(context, FILENAME, KEY_EMP_DASHBOARD);
    }

    /**
     * Parses the credential written by putEmpUserCredential; after removeEmpUserCredential the
     * entry is gone and the result rests on the fallback of getStringPreference.
     */
    public EmpUserCredential getEmpUserCredential() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_USER_CREDENTIAL);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, EmpUserCredential.class);
    }

    /**
     * Replaces the stored credential as one JSON value under KEY_EMP_USER_CREDENTIAL.
     */
    public void putEmpUserCredential(EmpUserCredential user) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(user);
        putStringPreference(context, FILENAME, KEY_EMP_USER_CREDENTIAL, json);
    }

    /**
     * Removes only the credential entry; the employee profile under KEY_EMP_USER and the login
     * state keys stay as they are.
     */
    public void removeEmpUserCredential() {
        removePreference(context, FILENAME, KEY_EMP_USER_CREDENTIAL);
    }

    /**
     * The consumer user response is kept under KEY_CON_USER, apart from the customer data under
     * KEY_CUSTOMER.
     */
    public ConUserInfoWebResponse getConUser() {
        String json = getStringPreference(context, FILENAME, KEY_CON_USER);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, ConUserInfoWebResponse.class);
    }

    /**
     * Each call replaces the whole stored consumer user.
     */
    public void putConUser(ConUserInfoWebResponse user) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(user);
        putStringPreference(context, FILENAME, KEY_CON_USER, json);

    }

    /**
     * Reads CustomerBeanData from KEY_CUSTOMER; removeConUser does not touch this key, and the
     * class has no remove method for it.
     */
    public CustomerBeanData getCustomerUser() {
        String json = getStringPreference(context, FILENAME, KEY_CUSTOMER);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, CustomerBeanData.class);
    }

    /**
     * Replaces the stored customer data as one JSON value.
     */
    public void putCustomerUser(CustomerBeanData user) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(user);
        putStringPreference(context, FILENAME, KEY_CUSTOMER, json);

    }

    /**
     * The ApplicationFlag object is serialised under APP_FLAG and replaced whole on each call.
     */
    public void putCustomerEmployeeFlag(ApplicationFlag user) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(user);
        putStringPreference(context, FILENAME, APP_FLAG, json);

    }

    /**
     * Parses the stored flag object fresh on every call, so edits to the returned object are not
     * saved.
     */
    public ApplicationFlag getCustomerEmployeeFlag() {
        String json = getStringPreference(context, FILENAME, APP_FLAG);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, ApplicationFlag.class);
    }


    /**
     * Clears KEY_CON_USER only; the consumer credential needs removeConUserCredential, and the
     * customer data under KEY_CUSTOMER is kept.
     */
    public void removeConUser() {
        removePreference(context, FILENAME, KEY_CON_USER);
    }

    /**
     * Parses the consumer credential stored by putConUserCredential, with no empty check.
     */
    public ConUserCredential getConUserCredential() {
        String json = getStringPreference(context, FILENAME, KEY_CON_USER_CREDENTIAL);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, ConUserCredential.class);
    }

    /**
     * Replaces the whole consumer credential under KEY_CON_USER_CREDENTIAL.
     */
    public void putConUserCredential(ConUserCredential user) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(user);
        putStringPreference(context, FILENAME, KEY_CON_USER_CREDENTIAL, json);
    }

    /**
     * Removes the consumer credential entry only; the consumer user stays until removeConUser.
     */
    public void removeConUserCredential() {
        removePreference(context, FILENAME, KEY_CON_USER_CREDENTIAL);
    }

    /**
     * A text state for the employee login, separate from the boolean kept by setEmpLoginAuthState.
     */
    public void setEmpLoginSaveState(String userDetailState) {
        putStringPreference(context, FILENAME, KEY_LOGIN_EMP_STATE, userDetailState);
    }

    public String getEmpLoginSaveState() {
        return getStringPreference(context, FILENAME, KEY_LOGIN_EMP_STATE);
    }

    /**
     * The boolean auth state under KEY_LOGIN_EMP_AUTH_STATE; it is independent of the text state
     * in KEY_LOGIN_EMP_STATE.
     */
    public void setEmpLoginAuthState(boolean state) {
        putBooleanPreference(context, FILENAME, KEY_LOGIN_EMP_AUTH_STATE, state);
    }

    public boolean getEmpLoginAuthState() {
        return getBooleanPreference(context, FILENAME, KEY_LOGIN_EMP_AUTH_STATE);
    }

    /**
     * Exemption for properties uses KEY_PROPERTIES_EXEMPTED_USER_STATE, so it never changes the
     * bill exemption read by getExemptedState.
     */
    public void setPropertiesExemptedState(boolean state) {
        putBooleanPreference(context, FILENAME, KEY_PROPERTIES_EXEMPTED_USER_STATE, state);
    }

    public boolean getPropertiesExemptedState() {
        return getBooleanPreference(context, FILENAME, KEY_PROPERTIES_EXEMPTED_USER_STATE);
    }

    /**
     * Bill exemption has its own key, separate from the properties exemption.
     */
    public void setExemptedState(boolean state) {
        putBooleanPreference(context, FILENAME, KEY_BILL_EXEMPTED_USER_STATE, state);
    }

    public boolean getExemptedState() {
        return getBooleanPreference(context, FILENAME, KEY_BILL_EXEMPTED_USER_STATE);
    }

    /**
     * Writes the same entry as setBillDetails, because both use KEY_LOGIN_EMP_GRIEVANCE_STATE; a
     * later call to either sets the value both getters return.
     */
    public void setEmpGrievanceState(boolean state) {
        putBooleanPreference(context, FILENAME, KEY_LOGIN_EMP_GRIEVANCE_STATE, state);
    }

    /**
     * Stores into KEY_LOGIN_EMP_GRIEVANCE_STATE, the key also used by setEmpGrievanceState; for
     * example, setEmpGrievanceState(true) then setBillDetails(false) makes getEmpLGrievanceState
     * return false.
     */
    public void  setBillDetails(boolean state) {
        putBooleanPreference(context, FILENAME, KEY_LOGIN_EMP_GRIEVANCE_STATE, state);
    }


    /**
     * Returns the same boolean as getBillDetailsState, since both read
     * KEY_LOGIN_EMP_GRIEVANCE_STATE.
     */
    public boolean getEmpLGrievanceState() {
        return getBooleanPreference(context, FILENAME, KEY_LOGIN_EMP_GRIEVANCE_STATE);
    }

    /**
     * Reads the grievance key, so the value reflects the latest call to either setBillDetails or
     * setEmpGrievanceState.
     */
    public boolean getBillDetailsState() {
        return getBooleanPreference(context, FILENAME, KEY_LOGIN_EMP_GRIEVANCE_STATE);
    }

    /**
     * KEY_PERMISSION_ONB_STATE is a different entry from PERMISSION_ONBOARDING used by
     * putPermissionOnboarding, so the two permission onboarding flags do not affect each other.
     */
    public void setPermissionOnb(boolean state) {
        putBooleanPreference(context, FILENAME, KEY_PERMISSION_ONB_STATE, state);
    }
    /**
     * Relies on the fallback of the three-argument getBooleanPreference, unlike
     * getPermissionOnboarding, which passes true.
     */
    public boolean getPermissionOnb() {
        return getBooleanPreference(context, FILENAME, KEY_PERMISSION_ONB_STATE);
    }

    /**
     * Logged-in and non-logged-in QR states are stored under two keys, so setting one leaves the
     * other as it was.
     */
    public void setLoggedQRStatus(boolean state) {
        putBooleanPreference(context, FILENAME, KEY_BILL_QR_LOGGED_IN , state);
    }
    public boolean getLoggedQRStatus() {
        return getBooleanPreference(context, FILENAME, KEY_BILL_QR_LOGGED_IN);
    }

    /**
     * Independent of setLoggedQRStatus; only this setter changes KEY_BILL_QR_NON_LOGGED_IN.
     */
    public void setNonLoggedQRStatus(boolean state) {
        putBooleanPreference(context, FILENAME, KEY_BILL_QR_NON_LOGGED_IN , state);
    }

    public boolean getNonLoggedQRStatus() {
        return getBooleanPreference(context, FILENAME, KEY_BILL_QR_NON_LOGGED_IN);
    }



    /**
     * The consumer login state text under KEY_LOGIN_CON_STATE, separate from the non-logged
     * move-in status.
     */
    public void setConLoginSaveState(String state) {
        putStringPreference(context, FILENAME, KEY_LOGIN_CON_STATE, state);
    }

    /**
     * Stored under NON_LOGGED_IN_CON_STATUS and read back by getNonLoggedMovinStatus; the two
     * names differ only in letter case but refer to one entry.
     */
    public void setNonLoggedMovInStatus(String state) {
        putStringPreference(context, FILENAME, NON_LOGGED_IN_CON_STATUS, state);
    }

    public String getNonLoggedMovinStatus() {
        return getStringPreference(context, FILENAME, NON_LOGGED_IN_CON_STATUS);
    }


    public String getConLoginSaveState() {
        return getStringPreference(context, FILENAME, KEY_LOGIN_CON_STATE);
    }

    /**
     * The version is kept as text; any comparison with a current version is left to the caller.
     */
    public void setAppVersion(String version) {
        putStringPreference(context, FILENAME, KEY_APP_VERSION, version);
    }

    public String getAppVersion() {
        return getStringPreference(context, FILENAME, KEY_APP_VERSION);
    }

    /**
     * Group and child positions are two separate integers; each getter returns the last value of
     * its own setter, and nothing here keeps the pair in step.
     */
    public void setGroupPosition(int version) {
        putIntegerPreference(context, FILENAME, KEY_GROUP_POS_WF, version);
    }

    public int getGroupPosition() {
        return getIntegerPreference(context, FILENAME, KEY_GROUP_POS_WF);
    }

    /**
     * Written independently of setGroupPosition under KEY_CHILD_POS_WF.
     */
    public void setChildPosition(int version) {
        putIntegerPreference(context, FILENAME, KEY_CHILD_POS_WF, version);
    }

    public int getChildPosition() {
        return getIntegerPreference(context, FILENAME, KEY_CHILD_POS_WF);
    }

    /**
     * The submitted state is text under KEY_EMP_GRIEVANCE, apart from the enabled text under
     * KEY_EMP_ENABLED.
     */
    public void setGrievancneSubmitted(String version) {
        putStringPreference(context, FILENAME, KEY_EMP_GRIEVANCE, version);
    }

    public String getGrievancneSubmitted() {
        return getStringPreference(context, FILENAME, KEY_EMP_GRIEVANCE);
    }

    /**
     * Stored as text rather than a boolean, so callers compare the string themselves.
     */
    public void setGrievancneEnabled(String version) {
        putStringPreference(context, FILENAME, KEY_EMP_ENABLED, version);
    }

    public String getGrievancneEnabled() {
        return getStringPreference(context, FILENAME, KEY_EMP_ENABLED);
    }

    /**
     * The registration status is kept as plain text.
     */
    public void setRegisterationStatus(String status) {
        putStringPreference(context, FILENAME, KEY_REGISTERATION_STATUS, status);
    }

    public String getRegisterationStatus() {
        return getStringPreference(context, FILENAME, KEY_REGISTERATION_STATUS);
    }

    /**
     * The serial is stored as plain text under KEY_APP_SERIAL.
     */
    public void setAppSerial(String serial) {
        putStringPreference(context, FILENAME, KEY_APP_SERIAL, serial);
    }

    public String getAppSerial() {
        return getStringPreference(context, FILENAME, KEY_APP_SERIAL);
    }

    public void setSecretKey(String key) {
        putStringPreference(context, FILENAME, KEY_SECRET_SERIAL, key);
    }

    public String getSecretKey() {
        return getStringPreference(context, FILENAME, KEY_SECRET_SERIAL);
    }

    public void setIvKey(String key) {
        putStringPreference(context, FILENAME, KEY_IV_SERIAL, key);
    }

    public String getIvKey() {
        return getStringPreference(context, FILENAME, KEY_IV_SERIAL);
    }

    /**
     * Takes a boxed Boolean and stores it through putBooleanPreference under KEY_CUS_LOADING.
     */
    public void setCusLoading(Boolean key) {
        putBooleanPreference(context, FILENAME, KEY_CUS_LOADING, key);
    }

    public Boolean getCusLoading() {
        return getBooleanPreference(context, FILENAME, KEY_CUS_LOADING);
    }

    /**
     * The employee loading flag has its own key, apart from the customer loading flag.
     */
    public void setEmpLoading(Boolean key) {
        putBooleanPreference(context, FILENAME, KEY_EMP_LOADING, key);
    }

    public Boolean getEmpLoading() {
        return getBooleanPreference(context, FILENAME, KEY_EMP_LOADING);
    }

    /**
     * Replaces any previous token text under KEY_FCM_TOKEN.
     */
    public void setFcmToken(String key) {
        putStringPreference(context, FILENAME, KEY_FCM_TOKEN, key);
    }

    /**
     * Passes null as the explicit fallback, so a token never stored does not come back as the
     * fallback of the three-argument overload.
     */
    public String getFcmToken() {
        return getStringPreference(context, FILENAME, KEY_FCM_TOKEN, null);
    }

    /**
     * Stored as a primitive boolean under IS_NOTIFICATION_ON.
     */
    public void setIsNotificationOn(boolean key) {
        putBooleanPreference(context, FILENAME, IS_NOTIFICATION_ON, key);
    }

    public boolean getIsNotificationOn() {
        return getBooleanPreference(context, FILENAME, IS_NOTIFICATION_ON);
    }

    /**
     * Returns the raw stored text, which may have been written as a serialised list by
     * putLeaveListLatest.
     */
    public String getLeaveList() {
        return getStringPreference(context, FILENAME, KEY_LEAVE_LIST);
    }

    /**
     * Stores caller text under the same key as putLeaveListLatest, so it replaces any list written
     * there.
     */
    public void putLeaveList(String leaveList) {
        putStringPreference(context, FILENAME, KEY_LEAVE_LIST, leaveList);
    }

    /**
     * Serialises the list through getLevJson and writes it to KEY_LEAVE_LIST, replacing raw text
     * set by putLeaveList.
     */
    public void putLeaveListLatest(List<BeanLeaveList> leaveList) {

        String json = getLevJson(leaveList);

        putStringPreference(context, FILENAME, KEY_LEAVE_LIST, json);
    }

    /**
     * Unlike the getCache list methods, there is no empty check, so a missing entry goes straight
     * to the parser.
     */
    public List<BeanLeaveList> getLeaveListLatest() {
        String json = getStringPreference(context, FILENAME, KEY_LEAVE_LIST);
        return getLevListFromJson(json);
    }

    /**
     * The empty anonymous subclass lets Guava's TypeToken keep the generic element type, which a
     * plain List.class would lose; without it the parser would not build BeanLeaveList elements.
     */
    private List<BeanLeaveList> getLevListFromJson(String json) {
        Type type = new TypeToken<List<BeanLeaveList>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getLevJson(List<BeanLeaveList> leaveList) {
        return GsonFactory.getConfiguredGson().toJson(leaveList);
    }

    /**
     * The leave information response under KEY_EMP_REL_LIST is parsed fresh on each call.
     */
    public LeaveInfoWebResponse getEmpRelList() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_REL_LIST);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, LeaveInfoWebResponse.class);
    }

    /**
     * Replaces the whole stored leave information response.
     */
    public void putEmpRelList(LeaveInfoWebResponse response) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(response);
        putStringPreference(context, FILENAME, KEY_EMP_REL_LIST, json);

    }
    /**
     * Serialises the strings as a JSON array and replaces the cached electricity numbers as a
     * whole.
     */
    public void putElecNoList(ArrayList<String> elecNoList) {
        String json = getElecNoListJson(elecNoList);
        putStringPreference(context, FILENAME, KEY_ELEC_NO, json);

    }


    /**
     * Returns a new empty list when nothing or an empty string is stored, so callers can iterate
     * without a null check; for example, with no entry the result has size zero, and after
     * putElecNoList of two numbers it has size two.
     */
    public ArrayList<String> getCacheElecNoList() {
        String json = getStringPreference(context, FILENAME, KEY_ELEC_NO);
        if (Strings.isNullOrEmpty(json))
            return new ArrayList<>();
        return getElecNoListFromJson(json);
    }

    /**
     * The TypeToken subclass keeps the ArrayList<String> type, so the result is an ArrayList of
     * String.
     */
    private ArrayList<String> getElecNoListFromJson(String json) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getElecNoListJson(ArrayList<String> elecNoList) {
        return GsonFactory.getConfiguredGson().toJson(elecNoList);
    }

    /**
     * Reads KEY_DEMOLITION_ELEC_NO, the same key as getDemolitionElecNo, so both return the value
     * last written by either put method.
     */
    public CustomerElecWaterPremiseWebResponse getTenantElecNo() {
        String json = getStringPreference(context, FILENAME, KEY_DEMOLITION_ELEC_NO);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, CustomerElecWaterPremiseWebResponse.class);
    }

    /**
     * Overwrites the entry that getDemolitionElecNo reads as well.
     */
    public void putTenantElecNo(CustomerElecWaterPremiseWebResponse elecNo) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(elecNo);
        putStringPreference(context , FILENAME , KEY_DEMOLITION_ELEC_NO,json);
    }

    /**
     * Removes the shared key, which also clears the demolition electricity number.
     */
    public void  removeTenantElecNo() {
        removePreference(context, FILENAME, KEY_DEMOLITION_ELEC_NO);

    }

    /**
     * Returns whatever putTenantElecNo or putDemolitionElecNo wrote last.
     */
    public CustomerElecWaterPremiseWebResponse getDemolitionElecNo() {
        String json = getStringPreference(context, FILENAME, KEY_DEMOLITION_ELEC_NO);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, CustomerElecWaterPremiseWebResponse.class);
    }

    /**
     * Writes the key shared with putTenantElecNo.
     */
    public void putDemolitionElecNo(CustomerElecWaterPremiseWebResponse elecNo) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(elecNo);
        putStringPreference(context , FILENAME , KEY_DEMOLITION_ELEC_NO,json);
    }

    /**
     * Clears the shared key, so getTenantElecNo loses its value too.
     */
    public void  removeDemolitionElecNo() {
        removePreference(context, FILENAME, KEY_DEMOLITION_ELEC_NO);

    }

    /**
     * Update-premise data has its own key, so it is not touched by the tenant or demolition
     * methods.
     */
    public CustomerElecWaterPremiseWebResponse getUpdatePremisesElecNo() {
        String json = getStringPreference(context, FILENAME, KEY_UPDATE_PREMISE_ELEC_NO);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, CustomerElecWaterPremiseWebResponse.class);
    }

    /**
     * Replaces the stored update-premise response as a whole.
     */
    public void putUpdatePremisesElecNo(CustomerElecWaterPremiseWebResponse elecNo) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(elecNo);
        putStringPreference(context , FILENAME , KEY_UPDATE_PREMISE_ELEC_NO,json);
    }

    /**
     * Removes KEY_UPDATE_PREMISE_ELEC_NO only.
     */
    public void  removeUpdatePremisesElecNo() {
        removePreference(context, FILENAME, KEY_UPDATE_PREMISE_ELEC_NO);

    }


    public void putDirectoryList(ArrayList<EmployeeDirectoryResponse.EmployeeDirectory> directoryList) {
        String json = getDirectoryListJson(directoryList);
        // This shares KEY_EMP_DIRECTORY with putEmpDirectory. Here the value is a bare JSON array,
        // while putEmpDirectory writes an EmployeeDirectoryResponse object. Each write replaces
        // the other, so getCacheDirectoryList and getEmpDirectory read the same text, and
        // getCacheDirectoryList takes text that is no array (an object, or "null") as no list.
        putStringPreference(context, FILENAME, KEY_EMP_DIRECTORY, json);

    }


    /**
     * Example: after putDirectoryList of two entries, the text starts with an opening bracket and
     * two entries come back; after putEmpDirectory, the text starts with a brace and a new empty
     * list is returned instead of parsing.
     */
    public ArrayList<EmployeeDirectoryResponse.EmployeeDirectory> getCacheDirectoryList() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_DIRECTORY);
        if (Strings.isNullOrEmpty(json) || !json.startsWith("["))
            return new ArrayList<>();
        return getDirectoryListFromJson(json);
    }

    /**
     * The TypeToken keeps the nested EmployeeDirectory element type so each element is built as
     * that class.
     */
    private ArrayList<EmployeeDirectoryResponse.EmployeeDirectory> getDirectoryListFromJson(String json) {
        Type type = new TypeToken<ArrayList<EmployeeDirectoryResponse.EmployeeDirectory>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getDirectoryListJson(ArrayList<EmployeeDirectoryResponse.EmployeeDirectory> directoryList) {
        return GsonFactory.getConfiguredGson().toJson(directoryList);
    }

    /**
     * Parses BeanPremisesType from KEY_PREMISES with no empty check.
     */
    public BeanPremisesType getPremisesList() {

        String json = getStringPreference(context, FILENAME, KEY_PREMISES);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, BeanPremisesType.class);

    }

    /**
     * Replaces the stored premises response under KEY_PREMISES.
     */
    public void putPremisesList(BeanPremisesType elecNo) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(elecNo);
        putStringPreference(context , FILENAME , KEY_PREMISES,json);
    }

    /**
     * The dates are stored as a JSON array of strings with no date parsing.
     */
    public void putLastMeterDatesList(ArrayList<String> lastMeterDate) {
        String json = getLastMeterDatesListJson(lastMeterDate);
        putStringPreference(context, FILENAME, KEY_LAST_METER_READING, json);

    }


    /**
     * Returns an empty list when nothing or an empty string is stored; otherwise the strings come
     * back in their stored order.
     */
    public ArrayList<String> getCacheLastMeterDatesList() {
        String json = getStringPreference(context, FILENAME, KEY_LAST_METER_READING);
        if (Strings.isNullOrEmpty(json))
            return new ArrayList<>();
        return getLastMeterDatesListFromJson(json);
    }

    private ArrayList<String> getLastMeterDatesListFromJson(String json) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getLastMeterDatesListJson(ArrayList<String> lastMeterDate) {
        return GsonFactory.getConfiguredGson().toJson(lastMeterDate);
    }

    /**
     * Serialises the water numbers as a JSON array under KEY_WATER_NO, separate from the
     * electricity numbers.
     */
    public void putWaterNoList(ArrayList<String> waterNoList) {
        String json = getWaterNoListJson(waterNoList);
        putStringPreference(context, FILENAME, KEY_WATER_NO, json);

    }


    /**
     * The same empty-entry rule as getCacheElecNoList: a missing or empty entry gives a new empty
     * list.
     */
    public ArrayList<String> getCacheWaterNoList() {
        String json = getStringPreference(context, FILENAME, KEY_WATER_NO);
        if (Strings.isNullOrEmpty(json))
            return new ArrayList<>();
        return getWaterNoListFromJson(json);
    }

    private ArrayList<String> getWaterNoListFromJson(String json) {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getWaterNoListJson(ArrayList<String> waterNoList) {
        return GsonFactory.getConfiguredGson().toJson(waterNoList);
    }

    /**
     * The list of EmployeeDetailInfo replaces the previous list under KEY_USER_DETAIL.
     */
    public void putUserDetailList(ArrayList<EmployeeDetailInfo> userDetailList) {
        String json = getUserDetailListJson(userDetailList);
        putStringPreference(context, FILENAME, KEY_USER_DETAIL, json);

    }


    /**
     * Returns an empty list for a missing or empty entry; otherwise each element is parsed as
     * EmployeeDetailInfo.
     */
    public ArrayList<EmployeeDetailInfo> getCacheUserDetailList() {
        String json = getStringPreference(context, FILENAME, KEY_USER_DETAIL);
        if (Strings.isNullOrEmpty(json))
            return new ArrayList<>();
        return getUserDetailListFromJson(json);
    }

    private ArrayList<EmployeeDetailInfo> getUserDetailListFromJson(String json) {
        Type type = new TypeToken<ArrayList<EmployeeDetailInfo>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getUserDetailListJson(ArrayList<EmployeeDetailInfo> userDetailList) {
        return GsonFactory.getConfiguredGson().toJson(userDetailList);
    }


    /**
     * Reads the properties response written by putUserProperties; after removeUserProperties the
     * result rests on the fallback of getStringPreference.
     */
    public MyPropertiesWebResponse getUserProperties() {
        String json = getStringPreference(context, FILENAME, KEY_USER_PROPERTIES_DETAIL);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, MyPropertiesWebResponse.class);
    }

    /**
     * Replaces the whole properties response under KEY_USER_PROPERTIES_DETAIL.
     */
    public void putUserProperties(MyPropertiesWebResponse propertyList) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(propertyList);
        putStringPreference(context, FILENAME, KEY_USER_PROPERTIES_DETAIL, json);

    }

    /**
     * Removes the properties entry only, leaving the area list and premises caches.
     */
    public void removeUserProperties() {
        removePreference(context, FILENAME, KEY_USER_PROPERTIES_DETAIL);
    }

    /**
     * Parses the meter information stored under KEY_METER_DETAILS, with no empty check.
     */
    public BeanMeterReadingInfo getMeterDetailsList() {
        String json = getStringPreference(context, FILENAME, KEY_METER_DETAILS);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, BeanMeterReadingInfo.class);
    }

    public void putMeterDetailsList(BeanMeterReadingInfo response) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(response);
        putStringPreference(context, FILENAME, KEY_METER_DETAILS, json);

    }

    /**
     * Replaces the stored follow-up list as a whole; the page number is kept separately by
     * setFollowUpPgNo.
     */
    public void putFollowUpInfoList(List<FollowUpInfoCustom> followUpInfo) {
        String json = getFollowUpInfoListJson(followUpInfo);
        putStringPreference(context, FILENAME, KEY_CON_FOLLOWUPLIST, json);
    }

    /**
     * Stored apart from the follow-up list, so updating the list does not change the page number.
     */
    public void setFollowUpPgNo(int no) {
        putIntegerPreference(context, FILENAME, KEY_FOLLOWUP_PGNO, no);
    }

    public int getFollowUpPgNo() {
        return getIntegerPreference(context, FILENAME, KEY_FOLLOWUP_PGNO);
    }

    /**
     * Returns an empty list for a missing or empty entry, so callers can iterate without a null
     * check.
     */
    public List<FollowUpInfoCustom> getCacheFollowUpInfoList() {
        String json = getStringPreference(context, FILENAME, KEY_CON_FOLLOWUPLIST);
        if (Strings.isNullOrEmpty(json))
            return new ArrayList<>();
        return getFollowUpInfoListFromJson(json);
    }

    private List<FollowUpInfoCustom> getFollowUpInfoListFromJson(String json) {
        Type type = new TypeToken<List<FollowUpInfoCustom>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getFollowUpInfoListJson(List<FollowUpInfoCustom> followUpInfo) {
        return GsonFactory.getConfiguredGson().toJson(followUpInfo);
    }

    /**
     * Reads the service tracking response from KEY_SERVICE_TRACKING, spelled as stored.
     */
    public ServiceTrackingWebResponse getServiceTrackingWebResponse() {
        String json = getStringPreference(context, FILENAME, KEY_SERVICE_TRACKING);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, ServiceTrackingWebResponse.class);
    }

    /**
     * Replaces the stored tracking response as a whole.
     */
    public void putServiceTrackingWebResponse(ServiceTrackingWebResponse list) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(list);
        putStringPreference(context, FILENAME, KEY_SERVICE_TRACKING, json);

    }

    /**
     * Removes only the tracking entry; the service connection entry needs
     * removeServiceConnectionWebResponse.
     */
    public void removeServiceTrackingWebResponse() {
        removePreference(context, FILENAME, KEY_SERVICE_TRACKING);
    }

    /**
     * Reads KEY_SERVICE_CONNECTION, which differs from KEY_BILLS_SERVICE_CONN used for
     * service-connection bills.
     */
    public ServiceConnectionWebResponse getServiceConnectionWebResponse() {
        String json = getStringPreference(context, FILENAME, KEY_SERVICE_CONNECTION);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, ServiceConnectionWebResponse.class);
    }

    public void putServiceConnectionWebResponse(ServiceConnectionWebResponse list) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(list);
        putStringPreference(context, FILENAME, KEY_SERVICE_CONNECTION, json);

    }

    /**
     * The appraisal data under KEY_PERFORMANCE_APPRAISAL is parsed fresh on each call.
     */
    public BeanEmpPerformanceAppraisalData getPerformanceAppraisalWebResponse() {
        String json = getStringPreference(context, FILENAME, KEY_PERFORMANCE_APPRAISAL);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, BeanEmpPerformanceAppraisalData.class);
    }

    /**
     * Replaces the stored appraisal data as one JSON value.
     */
    public void putPerformanceAppraisalWebResponse(BeanEmpPerformanceAppraisalData list) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(list);
        putStringPreference(context, FILENAME, KEY_PERFORMANCE_APPRAISAL, json);

    }

    /**
     * Clears only KEY_SERVICE_CONNECTION; service-connection bills stay cached.
     */
    public void removeServiceConnectionWebResponse() {
        removePreference(context, FILENAME, KEY_SERVICE_CONNECTION);
    }

    /**
     * The balance is stored as text, so any numeric use needs the caller to parse it.
     */
    public void putALBalance(String count) {
        putStringPreference(context, FILENAME, KEY_AL_COUNT, count);
    }

    public String getALBalance() {
        return getStringPreference(context, FILENAME, KEY_AL_COUNT);

    }

    /**
     * The filter text is stored as given under KEY_FOLLOWUP_FILTER.
     */
    public void putEserviceFollowUpFilter(String followupFilter) {
        putStringPreference(context, FILENAME, KEY_FOLLOWUP_FILTER, followupFilter);
    }

    public String getEserviceFollowUpFilter() {
        return getStringPreference(context, FILENAME, KEY_FOLLOWUP_FILTER);
    }

    /**
     * Stored as text like the AL balance, under its own key.
     */
    public void putCLBalance(String count) {
        putStringPreference(context, FILENAME, KEY_CL_COUNT, count);
    }

    public String getCLBalance() {
        return getStringPreference(context, FILENAME, KEY_CL_COUNT);

    }

    /**
     * Replaces any device id stored before.
     */
    public void putDeviceId(String deviceId) {
        putStringPreference(context, FILENAME, KEY_DEVICE_ID, deviceId);
    }

    /**
     * Passes null as the fallback, so an id never stored comes back as null and not as the
     * three-argument default.
     */
    public String getDeviceId() {
        return getStringPreference(context, FILENAME, KEY_DEVICE_ID, null);
    }

    /**
     * Writes under KEY_WORKFLOW_LEAVE, the only key this class uses for the bill list, so
     * getCacheBillsList must read the same key.
     */
    public void putBillsList(List<PostBillsWebResponse.BillDetail> billList) {

        String json = getBillsListJson(billList);

        putStringPreference(context, FILENAME, KEY_WORKFLOW_LEAVE, json);

    }

    /**
     * Returns an empty list for a missing or empty entry; otherwise it parses BillDetail elements
     * from KEY_WORKFLOW_LEAVE.
     */
    public List<PostBillsWebResponse.BillDetail> getCacheBillsList() {
        String json = getStringPreference(context, FILENAME, KEY_WORKFLOW_LEAVE);
        if (Strings.isNullOrEmpty(json))
            return new ArrayList<>();
        return getBillsListFromJson(json);
    }

    private List<PostBillsWebResponse.BillDetail> getBillsListFromJson(String json) {
        Type type = new TypeToken<List<PostBillsWebResponse.BillDetail>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getBillsListJson(List<PostBillsWebResponse.BillDetail> billList) {
        return GsonFactory.getConfiguredGson().toJson(billList);
    }

    /**
     * Stores a bare BeanPinNo list under KEY_MOVEOUT_PINS, apart from the pin response stored by
     * putMoveOutPinList.
     */
    public void putPinsList(List<BeanPinNo> pinList) {

        String json = getPinsListJson(pinList);

        putStringPreference(context, FILENAME, KEY_MOVEOUT_PINS, json);

    }
    /**
     * Stores a bare BeanElectricityNo list under KEY_MOVEOUT_ELC_NUMBER, separate from the three
     * move-out electricity response keys.
     */
    public void putMoveOutElcList(List<BeanElectricityNo> elcList) {

        String json = getMoveOutElcListJson(elcList);

        putStringPreference(context, FILENAME, KEY_MOVEOUT_ELC_NUMBER, json);

    }

    /**
     * Returns an empty list for a missing or empty entry, so the caller gets a list either way.
     */
    public List<BeanElectricityNo> getCacheMoveOutElcList() {
        String json = getStringPreference(context, FILENAME, KEY_MOVEOUT_ELC_NUMBER);
        if (Strings.isNullOrEmpty(json))
            return new ArrayList<>();
        return getMoveOutElcListFromJson(json);
    }

    private List<BeanElectricityNo> getMoveOutElcListFromJson(String json) {
        Type type = new TypeToken<List<BeanElectricityNo>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }




    /**
     * Same empty-entry rule as the other getCache methods: nothing stored gives a new empty list.
     */
    public List<BeanPinNo> getCachePinsList() {
        String json = getStringPreference(context, FILENAME, KEY_MOVEOUT_PINS);
        if (Strings.isNullOrEmpty(json))
            return new ArrayList<>();
        return getPinsListFromJson(json);
    }

    private List<BeanPinNo> getPinsListFromJson(String json) {
        Type type = new TypeToken<List<BeanPinNo>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getPinsListJson(List<BeanPinNo> pinList) {
        return GsonFactory.getConfiguredGson().toJson(pinList);
    }

    private String getMoveOutElcListJson(List<BeanElectricityNo> elcList) {
        return GsonFactory.getConfiguredGson().toJson(elcList);
    }

    /**
     * The ticket key is the literal "Ticket", not a constant, so getCurrentTicket must use the
     * same spelling; the else branch passes null itself instead of serialised text, and that is
     * what getCurrentTicket tests for.
     */
    public void putCurrentTicket(TakeAppointmentData data) {
        if (data != null) {
            String json = GsonFactory.getConfiguredGson().toJson(data);
            putStringPreference(context, FILENAME, "Ticket", json);
        } else
            putStringPreference(context, FILENAME, "Ticket", null);
    }

    /**
     * Passes true as the fallback, so the flag reads true until putFirstCusRun has run once.
     */
    public boolean getFirstCusRun() {
        return getBooleanPreference(context, FILENAME, "FirstCusRun",true);
    }

    /**
     * Writes only false, and nothing in this class sets it back to true, so after one call
     * getFirstCusRun returns false from then on.
     */
    public void putFirstCusRun() {
        putBooleanPreference(context, FILENAME, "FirstCusRun", false);
    }

    /**
     * The employee first-run flag has its own literal key and also falls back to true.
     */
    public boolean getFirstEmpRun() {
        return getBooleanPreference(context, FILENAME, "FirstEmpRun",true);
    }

    /**
     * Writes false under "FirstEmpRun"; no method here resets it.
     */
    public void putFirstEmpRun() {
        putBooleanPreference(context, FILENAME, "FirstEmpRun", false);
    }

    /**
     * The general first-run flag falls back to true when never written.
     */
    public boolean getFirstRun() {
        return getBooleanPreference(context, FILENAME, "FirstRun",true);
    }

    /**
     * After this call getFirstRun returns false; the customer and employee flags are not changed.
     */
    public void putFirstRun() {
        putBooleanPreference(context, FILENAME, "FirstRun", false);
    }

    /**
     * Unlike the first-run getters, the fallback here is false, so a never-written flag reads
     * false.
     */
    public boolean isCustomerFirst(){
        return getBooleanPreference(context, FILENAME, "isCustomerFirst",false);
    }

    /**
     * Stores the given value, so unlike the put first-run methods it can set the flag either way.
     */
    public void putisCustomerFirst(boolean isFirst){
        putBooleanPreference(context, FILENAME, "isCustomerFirst", isFirst);
    }

    /**
     * Stores the page name as given under the literal "LatestPage".
     */
    public void putLatestPage(String page) {
        putStringPreference(context, FILENAME, "LatestPage", page);
    }

    /**
     * Falls back to "HOME" when no page was stored.
     */
    public String getLatestPage() {
       return getStringPreference(context, FILENAME, "LatestPage", "HOME");
    }

    /**
     * Reads the entry twice, once for the null test and once to parse; a stored null from
     * putCurrentTicket(null) gives null without parsing.
     */
    public TakeAppointmentData getCurrentTicket() {
        if (getStringPreference(context, FILENAME, "Ticket") != null)
            return GsonFactory.getConfiguredGson()
                    .fromJson(getStringPreference(context, FILENAME, "Ticket"), TakeAppointmentData.class);
        else return null;
    }

    /**
     * The area list response under KEY_CON_AREALIST is parsed fresh on each call.
     */
    public CustomerAreaListWebResponse getConAreaList() {
        String json = getStringPreference(context, FILENAME, KEY_CON_AREALIST);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, CustomerAreaListWebResponse.class);
    }

    /**
     * Replaces the area list as one JSON value.
     */
    public void putConAreaList(CustomerAreaListWebResponse areaList) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(areaList);
        putStringPreference(context, FILENAME, KEY_CON_AREALIST, json);
    }

    /**
     * The pending, completed, completed-permission, attendance, permission and leave workflow
     * lists all use WorkflowProcessListWebResponse but sit under six different keys, so each
     * getter returns only what its own put wrote.
     */
    public WorkflowProcessListWebResponse getWorkflowPendingList() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_WFPENDINGLIST);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, WorkflowProcessListWebResponse.class);
    }

    /**
     * Writes to KEY_EMP_WFPENDINGLIST only; the other workflow lists are left alone.
     */
    public void putWorkflowPendingList(WorkflowProcessListWebResponse pendingList) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(pendingList);
        putStringPreference(context, FILENAME, KEY_EMP_WFPENDINGLIST, json);
    }

    /**
     * Reads KEY_EMP_WFCOMPLETEDLIST, separate from the completed permission list.
     */
    public WorkflowProcessListWebResponse getWorkflowCompletedList() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_WFCOMPLETEDLIST);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, WorkflowProcessListWebResponse.class);
    }

    public void putWorkflowCompletedList(WorkflowProcessListWebResponse completedList) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(completedList);
        putStringPreference(context, FILENAME, KEY_EMP_WFCOMPLETEDLIST, json);
    }

    /**
     * Reads KEY_EMP_WF_PER_COMPLETEDLIST, which putWorkflowCompletedList does not touch.
     */
    public WorkflowProcessListWebResponse getWorkflowCompletedPermissionList() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_WF_PER_COMPLETEDLIST);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, WorkflowProcessListWebResponse.class);
    }

    public void putWorkflowCompletedPermissionList(WorkflowProcessListWebResponse completedList) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(completedList);
        putStringPreference(context, FILENAME, KEY_EMP_WF_PER_COMPLETEDLIST, json);
    }


    /**
     * Reads the attendance workflow list under KEY_EMP_WF_ATTENDANCE_LIST.
     */
    public WorkflowProcessListWebResponse getWorkflowAttendanceList() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_WF_ATTENDANCE_LIST);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, WorkflowProcessListWebResponse.class);
    }

    public void putWorkflowAttendanceList(WorkflowProcessListWebResponse pendingList) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(pendingList);
        putStringPreference(context, FILENAME, KEY_EMP_WF_ATTENDANCE_LIST, json);
    }

    /**
     * Reads KEY_EMP_WF_PERMISSION_LIST, which is separate from the permission list under
     * KEY_PERMISSION_LIST.
     */
    public WorkflowProcessListWebResponse getWorkflowPermissionList() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_WF_PERMISSION_LIST);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, WorkflowProcessListWebResponse.class);
    }

    public void putWorkflowPermissionList(WorkflowProcessListWebResponse pendingList) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(pendingList);
        putStringPreference(context, FILENAME, KEY_EMP_WF_PERMISSION_LIST, json);
    }

    /**
     * The text is stored as given under KEY_WF_ALL, without any JSON step.
     */
    public void setWFData(String state) {
        putStringPreference(context, FILENAME, KEY_WF_ALL, state);
    }

    public String getWFData() {
        return getStringPreference(context, FILENAME, KEY_WF_ALL);
    }

    /**
     * Reads the leave workflow list under KEY_EMP_WF_LEV_LIST, not KEY_WORKFLOW_LEAVE, which holds
     * bills.
     */
    public WorkflowProcessListWebResponse getWorkflowLeaveList() {
        String json = getStringPreference(context, FILENAME, KEY_EMP_WF_LEV_LIST);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, WorkflowProcessListWebResponse.class);
    }

    public void putWorkflowLeaveList(WorkflowProcessListWebResponse pendingList) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(pendingList);
        putStringPreference(context, FILENAME, KEY_EMP_WF_LEV_LIST, json);
    }

    /**
     * The write must come before updateLocalization, because that method reads the language back
     * from storage instead of taking it as an argument.
     */
    public void setApplicationLanguage(String language) {
        putStringPreference(context, FILENAME, KEY_USER_LANGUAGE, language);
        updateLocalization();
    }


    /**
     * Requires a stored language, since new Locale throws NullPointerException for a null code;
     * Locale.setDefault changes the default for the whole process, and the resources of the held
     * Context are then updated with a Configuration carrying that locale.
     */
    public void updateLocalization() {
        // Get new locale
        String currentAppLanguage = getApplicationLanguage();
        // Example: a stored "ar" becomes the Locale for language "ar", which becomes both the
        // process default and the resource locale.
        Locale locale = new Locale(currentAppLanguage);
        Locale.setDefault(locale);

        // Create a new configuration object
        Configuration config = new Configuration();
        // Set the locale of the new configuration
        config.locale = locale;
        // Update the configuration of the Accplication context
        context.getResources().updateConfiguration(
                config,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Returns the raw stored language code used by updateLocalization.
     */
    public String getApplicationLanguage() {
        return getStringPreference(context, FILENAME, KEY_USER_LANGUAGE);
    }

    /**
     * The communication language is kept apart from the app language and does not call
     * updateLocalization, so saving it does not change the locale.
     */
    public void setCommunicationLanguage(String languageCode){
        putStringPreference(context, FILENAME, KEY_COM_LANGUAGE, languageCode);
    }

    public String getCommunicationLanguage(){
        return getStringPreference(context, FILENAME, KEY_COM_LANGUAGE);
    }

    /**
     * Parses the OTP data stored under CUSTOMER_OTP, with no empty check.
     */
    public OTPData getOtpData() {
        String json = getStringPreference(context, FILENAME, CUSTOMER_OTP);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, OTPData.class);
    }

    /**
     * Replaces the stored OTP data as one JSON value.
     */
    public void putOtpData(OTPData userDetailData) {
        String json = GsonFactory.getConfiguredGson()
                .toJson(userDetailData);
        putStringPreference(context, FILENAME, CUSTOMER_OTP, json);

    }

    /**
     * The customer fingerprint setting is stored as text, separate from the employee value under
     * FINGERPRINT_ENABLE_EMP.
     */
    public String getFingerPrintEnableValue(){
        return getStringPreference(context,FILENAME,FINGERPRINT_ENABLE);
    }

    public void setFingerPrintEnable(String value){
        putStringPreference(context,FILENAME,FINGERPRINT_ENABLE,value);
    }

    /**
     * Reads the employee fingerprint text, independent of the customer setting.
     */
    public String getFingerPrintEmpValue(){
        return getStringPreference(context,FILENAME,FINGERPRINT_ENABLE_EMP);
    }

    public void putFingerPrintEmpValue(String value){
        putStringPreference(context,FILENAME,FINGERPRINT_ENABLE_EMP,value);
    }


    /**
     * Stored as a long through getLongPreference; its fallback for a missing key comes from
     * PreferenceHelper.
     */
    public long getFingerLockTimer(){
        return getLongPreference(context,FILENAME,FINGERPRINT_ENABLE_TIME);
    }


    public void putFingerLockTimer(long time){
        putLongPreference(context,FILENAME,FINGERPRINT_ENABLE_TIME,time);
    }


    /**
     * An integer option under its own key, apart from the lock timer.
     */
    public int getFingerLockOption(){
        return getIntegerPreference(context,FILENAME,FINGERPRINT_ENABLE_OPTION);
    }

    public void putFingerLockOption(int option){
        putIntegerPreference(context,FILENAME,FINGERPRINT_ENABLE_OPTION,option);
    }

    /**
     * The fingerprint auth status is a boolean separate from the text enable values.
     */
    public boolean getFingerPrintAuthStatus(){
        return getBooleanPreference(context,FILENAME,FINGERPRINT_AUTH_STATUS);
    }

    public void putFingerPrintAuthStatus(boolean value){
        putBooleanPreference(context,FILENAME,FINGERPRINT_AUTH_STATUS,value);
    }

    /**
     * SMS read permission and SMS access use two different keys and are set independently.
     */
    public boolean getSMSReadPermisison(){
        return getBooleanPreference(context,FILENAME,SMS_READ_PERMISSION);
    }

    public void putSMSReadPermisison(boolean value){
        putBooleanPreference(context,FILENAME,SMS_READ_PERMISSION,value);
    }

    /**
     * Stores the customer id as text; getCustomerId returns it unchanged.
     */
    public void putCustomerId(String customerId){
        putStringPreference(context,FILENAME,CUSTOMER_ID,customerId);
    }

    /**
     * Falls back to true, so the dashboard justification onboarding counts as pending until false
     * is written.
     */
    public boolean getDashboardJustificationOnboarding()
    {
        return getBooleanPreference(context,FILENAME,DASHBOARD_JUSTIFICATION_ONBOARDING ,true);
    }
    public void putDashboardJustificationOnboarding(boolean value)
    {
        putBooleanPreference(context, FILENAME, DASHBOARD_JUSTIFICATION_ONBOARDING, value);
    }

    /**
     * Unlike the other onboarding flags, this one falls back to false.
     */
    public boolean getDashboardCheckinOnboarding()
    {
        return getBooleanPreference(context,FILENAME,DASHBOARD_CHECKIN_ONBOARDING ,false);
    }
    public void putDashboardCheckinOnboarding(boolean value)
    {
        putBooleanPreference(context, FILENAME, DASHBOARD_CHECKIN_ONBOARDING, value);
    }



    /**
     * Falls back to true; it is independent of KEY_PERMISSION_ONB_STATE read by getPermissionOnb.
     */
    public boolean getPermissionOnboarding()
    {
        return getBooleanPreference(context,FILENAME,PERMISSION_ONBOARDING ,true);
    }
    public void putPermissionOnboarding(boolean value)
    {
        putBooleanPreference(context, FILENAME, PERMISSION_ONBOARDING, value);
    }

    /**
     * Falls back to true until putJustificationOnboarding stores another value.
     */
    public boolean getJustificationOnboarding()
    {
        return getBooleanPreference(context,FILENAME,JUSTIFICATION_ONBOARDING ,true);
    }
    public void putJustificationOnboarding(boolean value)
    {
        putBooleanPreference(context, FILENAME, JUSTIFICATION_ONBOARDING, value);
    }

    public String getCustomerId(){
        return getStringPreference(context,FILENAME,CUSTOMER_ID);
    }

    /**
     * Stored under SMS_ACCESS, separate from SMS_READ_PERMISSION.
     */
    public void putSMSAccess(boolean value) {
        putBooleanPreference(context, FILENAME, SMS_ACCESS, value);
    }

    public boolean getSMSAccess(){
        return getBooleanPreference(context,FILENAME,SMS_ACCESS);
    }

    /**
     * Replaces the previous missing-permission list as a JSON array under
     * KEY_EMP_PREVIOUS_PERMISSION_LIST.
     */
    public void putPreviousMissingLists(ArrayList<PermissionListWebResponse.PermissionMissingList> permissionMissingList) {

        String json = getPreviousMissingListsJson(permissionMissingList);

        putStringPreference(context, FILENAME, KEY_EMP_PREVIOUS_PERMISSION_LIST, json);

    }

    /**
     * There is no empty check here, so a missing entry goes straight to the parser.
     */
    public ArrayList<PermissionListWebResponse.PermissionMissingList> getPreviousMissingLists() {

        String json = getStringPreference(context, FILENAME, KEY_EMP_PREVIOUS_PERMISSION_LIST);
        return getPreviousMissingListsFromJson(json);

    }

    /**
     * The TypeToken keeps the nested PermissionMissingList element type for the ArrayList.
     */
    private ArrayList<PermissionListWebResponse.PermissionMissingList> getPreviousMissingListsFromJson(String json) {
        Type type = new TypeToken<ArrayList<PermissionListWebResponse.PermissionMissingList>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getPreviousMissingListsJson(ArrayList<PermissionListWebResponse.PermissionMissingList> permissionMissingList) {
        return GsonFactory.getConfiguredGson().toJson(permissionMissingList);
    }

    /**
     * The map is written as one JSON object whose property names are the String keys and whose
     * values are arrays of WfPermissionDetails.
     */
    public void putPermissionListLatest(HashMap<String, List<WfPermissionDetails>> permissionList) {

        String json = getPermissionJson(permissionList);

        putStringPreference(context, FILENAME, KEY_PERMISSION_LIST, json);
    }

    /**
     * Parses the whole map back at once, with no empty check.
     */
    public HashMap<String, List<WfPermissionDetails>> getPermissionListLatest() {
        String json = getStringPreference(context, FILENAME, KEY_PERMISSION_LIST);
        return getPermissionListFromJson(json);
    }

    /**
     * The TypeToken keeps both the String key type and the List<WfPermissionDetails> value type,
     * so the values come back as typed lists.
     */
    private HashMap<String, List<WfPermissionDetails>> getPermissionListFromJson(String json) {
        Type type = new TypeToken<HashMap<String, List<WfPermissionDetails>>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getPermissionJson(HashMap<String, List<WfPermissionDetails>> permissionList) {
        return GsonFactory.getConfiguredGson().toJson(permissionList);
    }

    /**
     * Absent and average justification maps have the same shape but separate keys, so writing one
     * leaves the other as it was.
     */
    public void putAbsentJustificationListLatest(HashMap<String, List<WfJustificationDetails>> justificationList) {

        String json = getAbsentJustificationJson(justificationList);

        putStringPreference(context, FILENAME, KEY_JUSTIFICATION_ABS_LIST, json);
    }

    /**
     * Reads KEY_JUSTIFICATION_ABS_LIST only, with no empty check.
     */
    public HashMap<String, List<WfJustificationDetails>> getAbsentJustificationListLatest() {
        String json = getStringPreference(context, FILENAME, KEY_JUSTIFICATION_ABS_LIST);
        return getAbsentJustificationListFromJson(json);
    }

    private HashMap<String, List<WfJustificationDetails>> getAbsentJustificationListFromJson(String json) {
        Type type = new TypeToken<HashMap<String, List<WfJustificationDetails>>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getAbsentJustificationJson(HashMap<String, List<WfJustificationDetails>> justificationList) {
        return GsonFactory.getConfiguredGson().toJson(justificationList);
    }

    /**
     * Writes to KEY_JUSTIFICATION_AVG_LIST only.
     */
    public void putAverageJustificationListLatest(HashMap<String, List<WfJustificationDetails>> justificationList) {

        String json = getAverageJustificationJson(justificationList);

        putStringPreference(context, FILENAME, KEY_JUSTIFICATION_AVG_LIST, json);
    }

    /**
     * Parses the average justification map under its own key, with no empty check.
     */
    public HashMap<String, List<WfJustificationDetails>> getAverageJustificationListLatest() {
        String json = getStringPreference(context, FILENAME, KEY_JUSTIFICATION_AVG_LIST);
        return getAverageJustificationListFromJson(json);
    }

    private HashMap<String, List<WfJustificationDetails>> getAverageJustificationListFromJson(String json) {
        Type type = new TypeToken<HashMap<String, List<WfJustificationDetails>>>() {
        }.getType();
        return GsonFactory.getConfiguredGson().fromJson(json, type);
    }

    private String getAverageJustificationJson(HashMap<String, List<WfJustificationDetails>> justificationList) {
        return GsonFactory.getConfiguredGson().toJson(justificationList);
    }

    /**
     * Stores the connection date response under SERVICE_CONNECTION_DATE, separate from both
     * service-connection caches.
     */
    public void putConnectionData(ServiceConnectionDateResponse serviceConnection) {
        String json = GsonFactory.getConfiguredGson().toJson(serviceConnection);
        putStringPreference(context, FILENAME, SERVICE_CONNECTION_DATE, json);
    }

    /**
     * Parses the stored connection date response fresh on each call.
     */
    public ServiceConnectionDateResponse getConnectionData() {
        String json = getStringPreference(context, FILENAME, SERVICE_CONNECTION_DATE);
        return GsonFactory.getConfiguredGson()
                .fromJson(json, ServiceConnectionDateResponse.class);
    }
}
