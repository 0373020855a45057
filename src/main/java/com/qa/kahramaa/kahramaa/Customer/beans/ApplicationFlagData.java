/*
 * Holds per-user configuration switches, counters and strings that a server sends as JSON and that
 * Gson reads into this object; @SerializedName binds each field to its exact JSON key, so the key
 * need not match the field name. The class has only the implicit no-argument constructor, so Gson
 * runs the field initializers before reading, and any key missing from the response keeps its
 * default: most switches start true, a few start false, strings start null and ints start 0. Each
 * field has a getter and setter that touch only that field, and no method reads or changes any
 * other field.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationFlagData {

    /**
     * Starts true, so a response without Allowed_Appersal leaves it true. Both getAllowedAppersal
     * and isAllowedAppersal read this one field.
     */
    @SerializedName("Allowed_Appersal")
    @Expose
    private boolean allowedAppersal = true;
    /**
     * Null until the response or setCustomerNo supplies it; there is no initializer.
     */
    @SerializedName("CustomerNo")
    @Expose
    private String customerNo;
    /**
     * Typed Object, so Gson stores whatever JSON value arrives: a string becomes a String, a
     * number becomes a Double (7 arrives as 7.0), an object becomes a map, and a JSON null or a
     * missing key leaves null. Callers must check the runtime type before casting.
     */
    @SerializedName("EmployeeNo")
    @Expose
    private Object employeeNo;
    @SerializedName("Display_Grievance")
    @Expose
    private boolean displayGrievance = true;

    /**
     * One of the few switches that start false, so a response lacking Enable_Annualbouse leaves it
     * off while the neighbouring Enable_ switches stay on.
     */
    @SerializedName("Enable_Annualbouse")
    @Expose
    private boolean enableAnnualbouse = false;
    @SerializedName("Enable_Appersal")
    @Expose
    private boolean enableAppersal = true;
    @SerializedName("Enable_Centerbook")
    @Expose
    private boolean enableCenterbook = true;
    @SerializedName("Enable_Cert_C")
    @Expose
    private boolean enableCertC = true;
    @SerializedName("Enable_Cert_E")
    @Expose
    private boolean enableCertE = true;
    @SerializedName("Enable_Delegate")
    @Expose
    private boolean enableDelegate = true;
    @SerializedName("Enable_Duebill_C")
    @Expose
    private boolean enableDuebillC = true;
    @SerializedName("Enable_Dutyres_E")
    @Expose
    private boolean enableDutyresE = true;
    @SerializedName("Enable_Exitpre_E")
    @Expose
    private boolean enableExitpreE = true;
    @SerializedName("Enable_Ezab_C")
    @Expose
    private boolean enableEzabC = true;
    /**
     * Separate from the Grievance_Enabled key further down, which defaults to false. No code here
     * ties the two together, so each is read and set on its own.
     */
    @SerializedName("Enable_Grievance")
    @Expose
    private boolean enableGrievance = true;
    @SerializedName("Enable_History_C")
    @Expose
    private boolean enableHistoryC = true;
    @SerializedName("Enable_Leavereq_E")
    @Expose
    private boolean enableLeavereqE = true;
    @SerializedName("Enable_Loan_E")
    @Expose
    private boolean enableLoanE = true;
    @SerializedName("Enable_Login_C")
    @Expose
    private boolean enableLoginC = true;
    @SerializedName("Enable_Login_E")
    @Expose
    private boolean enableLoginE = true;
    @SerializedName("Enable_Metercomp_C")
    @Expose
    private boolean enableMetercompC =  true;
    @SerializedName("Enable_Meterdeomli_C")
    @Expose
    private boolean enableMeterdeomliC = true;
    @SerializedName("Enable_Meterread_C")
    @Expose
    private boolean enableMeterreadC = true;
    @SerializedName("Enable_Movein")
    @Expose
    private boolean enableMovein = true;
    @SerializedName("Enable_Moveout")
    @Expose
    private boolean enableMoveout = true;
    /**
     * Starts false. The field has the same name as its getter isSelfCheckinAllowed(); Java keeps
     * fields and methods apart, so this compiles. The setter keeps the Is prefix as
     * setIsSelfCheckinAllowed.
     */
    @SerializedName("isSelfCheckinAllowed")
    @Expose
    private boolean isSelfCheckinAllowed = false;
    @SerializedName("Enable_Movinexepmt_C")
    @Expose
    private boolean enableMovinexepmtC = true;
    @SerializedName("Enable_Multimoveout")
    @Expose
    private boolean enableMultimoveout = true;
    @SerializedName("Enable_Otherbill_C")
    @Expose
    private boolean enableOtherbillC = true;
    @SerializedName("Enable_Pay_C")
    @Expose
    private boolean enablePayC = true;
    @SerializedName("Enable_Readingcorr_C")
    @Expose
    private boolean enableReadingcorrC = true;
    @SerializedName("Enable_Reg")
    @Expose
    private boolean enableReg = true;
    @SerializedName("Enable_Regnewo_C")
    @Expose
    private boolean enableRegnewoC = true;
    @SerializedName("Enable_Servintrp_C")
    @Expose
    private boolean enableServintrpC = true;
    @SerializedName("Enable_Updateinfo_N")
    @Expose
    private boolean enableUpdateinfoN = true;
    @SerializedName("Enable_Updateprmis_C")
    @Expose
    private boolean enableUpdateprmisC = true;
    @SerializedName("Enable_Workflow")
    @Expose
    private boolean enableWorkflow = true;
    /**
     * Null unless the response carries Version; nothing here compares or parses it.
     */
    @SerializedName("Version")
    @Expose
    private String version;

    /**
     * Also null by default, and read only through getAndroidVersion; its setter takes the value
     * under the parameter name aVersion.
     */
    @SerializedName("Android_Version")
    @Expose
    private String androidVersion;

    /**
     * Holds text from the PendingPaymentType key, not a switch, and stays null when that key is
     * absent. Its accessors are named getOutStandingBillAlert and setOutStandingBillAlert, so a
     * search by the field name or by the JSON key alone will not find them.
     */
    @SerializedName("PendingPaymentType")
    @Expose
    private String enableOutStandingAlert = null;

    /**
     * A primitive int, so a missing NotificationCount reads as 0, the same as an explicit zero.
     */
    @SerializedName("NotificationCount")
    @Expose
    private int notificationCount;

    /**
     * From here on the field names keep the underscore style of the keys, and the accessors follow
     * them, as in isMove_out_allowed and setMove_out_allowed.
     */
    @SerializedName("Move_out_allowed")
    @Expose
    private boolean Move_out_allowed = true;

    @SerializedName("Enable_Permission")
    @Expose
    private boolean Enable_Permission = true;

    /**
     * The field name drops part of the key: the server's Show_Onboard_Permission lands here.
     * Renaming the field does not affect parsing, but editing the annotation string does.
     */
    @SerializedName("Show_Onboard_Permission")
    @Expose
    private boolean Onboard_Permission = true;

    /**
     * Filled from New_Hide_Permission and true by default, so a response without the key leaves it
     * true.
     */
    @SerializedName("New_Hide_Permission")
    @Expose
    private boolean Hide_Permission = true;

    @SerializedName("Enable_Justification")
    @Expose
    private boolean Enable_Justification = true;

    @SerializedName("New_Hide_Justification")
    @Expose
    private boolean Hide_Justification = true;

    /**
     * Starts true, like most switches above it.
     */
    @SerializedName("Attendance_Switch")
    @Expose
    private boolean Attendance_Switch = true;


    /**
     * An int with no initializer, so a response without Days_Left_Justify leaves 0.
     */
    @SerializedName("Days_Left_Justify")
    @Expose
    private int daysLeftForJustify;

    /**
     * Has no initializer, so it defaults to false, unlike Show_Onboard_Permission, which starts
     * true. A response that omits both keys therefore yields true for the permission field and
     * false for this one.
     */
    @SerializedName("Show_Onboard_Justification")
    @Expose
    private boolean Show_Onboard_Justification;


    /**
     * Defaults to 0 when Justification_Allowed_Days is absent. Nothing in this class checks it
     * against daysLeftForJustify.
     */
    @SerializedName("Justification_Allowed_Days")
    @Expose
    private int Justification_Allowed_Days;

    /**
     * No initializer, so false unless the response sets it. Its getter shares the field's name and
     * its setter drops the is prefix.
     */
    @SerializedName("isC19DataCollectionRequired")
    @Expose
    private boolean isC19DataCollectionRequired;

    /**
     * Also false by default. Its setter's parameter is named without the is prefix, and that value
     * is assigned to this field.
     */
    @SerializedName("isLeaveRequestC19DataRequired")
    @Expose
    private boolean isLeaveRequestC19DataRequired;


    /**
     * Unlike the other Enable_ switches, this one has no initializer and defaults to false.
     */
    @SerializedName("Enable_LoadDemand")
    @Expose
    private boolean Enable_LoadDemand;

    /**
     * Starts true, so a missing Enable_QatariExemption_C key leaves it on.
     */
    @SerializedName("Enable_QatariExemption_C")
    @Expose
    private boolean Enable_QatariExemption_C=true;

    @SerializedName("Enable_NewServers")
    @Expose
    private boolean Enable_NewServers=true;

    @SerializedName("Enable_Attendance")
    @Expose
    private boolean Enable_Attendance=true;

    /**
     * Starts true, while Grievance_Enabled below starts false, so a response with neither key
     * reads as hidden and not enabled.
     */
    @SerializedName("Hide_Grievance")
    @Expose
    private boolean Hide_Grievance=true;

    /**
     * Bound to the key Grievance_Submitted. The JSON key comes from the annotation, not from this
     * field name, and the field starts false.
     */
    @SerializedName("Grievance_Submitted")
    @Expose
    private boolean Girevance_Submitted=false;


    /**
     * Starts false, unlike the Enable_Grievance field, which starts true.
     */
    @SerializedName("Grievance_Enabled")
    @Expose
    private boolean Grievance_Enabled=false;

    /**
     * Held as the raw string from Grievance_Date, null if absent. Nothing in this class parses it,
     * so its format is whatever the server sent.
     */
    @SerializedName("Grievance_Date")
    @Expose
    private String Girevance_Date;

    /**
     * Returns the same field as isAllowedAppersal further down, so the two getters always agree.
     */
    public boolean getAllowedAppersal() {
        return allowedAppersal;
    }

    public void setAllowedAppersal(boolean allowedAppersal) {
        this.allowedAppersal = allowedAppersal;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    /**
     * Reads displayGrievance, which starts true. This field is separate from Hide_Grievance, and
     * no code here relates them.
     */
    public boolean getDisplayGrievance() {
        return displayGrievance;
    }

    public void setDisplayGrievance(boolean displayGrievance) {
        this.displayGrievance = displayGrievance;
    }

    /**
     * Returns the Object exactly as Gson stored it: a String, Double, map or null, depending on
     * the JSON.
     */
    public Object getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(Object employeeNo) {
        this.employeeNo = employeeNo;
    }

    /**
     * Returns false unless the response or the setter turned it on, because this switch starts
     * false.
     */
    public boolean getEnableAnnualbouse() {
        return enableAnnualbouse;
    }

    public void setEnableAnnualbouse(boolean enableAnnualbouse) {
        this.enableAnnualbouse = enableAnnualbouse;
    }

    public boolean getEnableAppersal() {
        return enableAppersal;
    }

    public void setEnableAppersal(boolean enableAppersal) {
        this.enableAppersal = enableAppersal;
    }

    public boolean getEnableCenterbook() {
        return enableCenterbook;
    }

    public void setEnableCenterbook(boolean enableCenterbook) {
        this.enableCenterbook = enableCenterbook;
    }

    public boolean getEnableCertC() {
        return enableCertC;
    }

    public void setEnableCertC(boolean enableCertC) {
        this.enableCertC = enableCertC;
    }

    public boolean getEnableCertE() {
        return enableCertE;
    }

    public void setEnableCertE(boolean enableCertE) {
        this.enableCertE = enableCertE;
    }

    public boolean getEnableDelegate() {
        return enableDelegate;
    }

    public void setEnableDelegate(boolean enableDelegate) {
        this.enableDelegate = enableDelegate;
    }

    public boolean getEnableDuebillC() {
        return enableDuebillC;
    }

    public void setEnableDuebillC(boolean enableDuebillC) {
        this.enableDuebillC = enableDuebillC;
    }

    public boolean getEnableDutyresE() {
        return enableDutyresE;
    }

    public void setEnableDutyresE(boolean enableDutyresE) {
        this.enableDutyresE = enableDutyresE;
    }

    public boolean getEnableExitpreE() {
        return enableExitpreE;
    }

    public void setEnableExitpreE(boolean enableExitpreE) {
        this.enableExitpreE = enableExitpreE;
    }

    public boolean getEnableEzabC() {
        return enableEzabC;
    }

    public void setEnableEzabC(boolean enableEzabC) {
        this.enableEzabC = enableEzabC;
    }

    public boolean getEnableGrievance() {
        return enableGrievance;
    }

    public void setEnableGrievance(boolean enableGrievance) {
        this.enableGrievance = enableGrievance;
    }

    public boolean getEnableHistoryC() {
        return enableHistoryC;
    }

    public void setEnableHistoryC(boolean enableHistoryC) {
        this.enableHistoryC = enableHistoryC;
    }

    public boolean getEnableLeavereqE() {
        return enableLeavereqE;
    }

    public void setEnableLeavereqE(boolean enableLeavereqE) {
        this.enableLeavereqE = enableLeavereqE;
    }

    public boolean getEnableLoanE() {
        return enableLoanE;
    }

    public void setEnableLoanE(boolean enableLoanE) {
        this.enableLoanE = enableLoanE;
    }

    public boolean getEnableLoginC() {
        return enableLoginC;
    }

    public void setEnableLoginC(boolean enableLoginC) {
        this.enableLoginC = enableLoginC;
    }

    public boolean getEnableLoginE() {
        return enableLoginE;
    }

    public void setEnableLoginE(boolean enableLoginE) {
        this.enableLoginE = enableLoginE;
    }

    public boolean getEnableMetercompC() {
        return enableMetercompC;
    }

    public void setEnableMetercompC(boolean enableMetercompC) {
        this.enableMetercompC = enableMetercompC;
    }

    public boolean getEnableMeterdeomliC() {
        return enableMeterdeomliC;
    }

    public void setEnableMeterdeomliC(boolean enableMeterdeomliC) {
        this.enableMeterdeomliC = enableMeterdeomliC;
    }

    public boolean getEnableMeterreadC() {
        return enableMeterreadC;
    }

    public void setEnableMeterreadC(boolean enableMeterreadC) {
        this.enableMeterreadC = enableMeterreadC;
    }

    public boolean getEnableMovein() {
        return enableMovein;
    }

    public void setEnableMovein(boolean enableMovein) {
        this.enableMovein = enableMovein;
    }

    public boolean getEnableMoveout() {
        return enableMoveout;
    }

    public void setEnableMoveout(boolean enableMoveout) {
        this.enableMoveout = enableMoveout;
    }

    /**
     * Both the getter and the field are named isSelfCheckinAllowed, so the method reads the field
     * of the same name.
     */
    public boolean isSelfCheckinAllowed() {
        return isSelfCheckinAllowed;
    }

    public void setIsSelfCheckinAllowed(boolean isSelfCheckinAllowed) {
        this.isSelfCheckinAllowed = isSelfCheckinAllowed;
    }  public boolean getEnableMovinexepmtC() {
        return enableMovinexepmtC;
    }

    public void setEnableMovinexepmtC(boolean enableMovinexepmtC) {
        this.enableMovinexepmtC = enableMovinexepmtC;
    }

    public boolean getEnableMultimoveout() {
        return enableMultimoveout;
    }

    public void setEnableMultimoveout(boolean enableMultimoveout) {
        this.enableMultimoveout = enableMultimoveout;
    }

    public boolean getEnableOtherbillC() {
        return enableOtherbillC;
    }

    public void setEnableOtherbillC(boolean enableOtherbillC) {
        this.enableOtherbillC = enableOtherbillC;
    }

    public boolean getEnablePayC() {
        return enablePayC;
    }

    public void setEnablePayC(boolean enablePayC) {
        this.enablePayC = enablePayC;
    }

    public boolean getEnableReadingcorrC() {
        return enableReadingcorrC;
    }

    public void setEnableReadingcorrC(boolean enableReadingcorrC) {
        this.enableReadingcorrC = enableReadingcorrC;
    }

    public boolean getEnableReg() {
        return enableReg;
    }

    public void setEnableReg(boolean enableReg) {
        this.enableReg = enableReg;
    }

    public boolean getEnableRegnewoC() {
        return enableRegnewoC;
    }

    public void setEnableRegnewoC(boolean enableRegnewoC) {
        this.enableRegnewoC = enableRegnewoC;
    }

    public boolean getEnableServintrpC() {
        return enableServintrpC;
    }

    public void setEnableServintrpC(boolean enableServintrpC) {
        this.enableServintrpC = enableServintrpC;
    }

    public boolean getEnableUpdateinfoN() {
        return enableUpdateinfoN;
    }

    public void setEnableUpdateinfoN(boolean enableUpdateinfoN) {
        this.enableUpdateinfoN = enableUpdateinfoN;
    }

    public boolean getEnableUpdateprmisC() {
        return enableUpdateprmisC;
    }

    public void setEnableUpdateprmisC(boolean enableUpdateprmisC) {
        this.enableUpdateprmisC = enableUpdateprmisC;
    }

    public boolean getEnableWorkflow() {
        return enableWorkflow;
    }

    public void setEnableWorkflow(boolean enableWorkflow) {
        this.enableWorkflow = enableWorkflow;
    }

    /**
     * Returns the PendingPaymentType text, or null when the server omitted it. Callers must test
     * for null before using the value.
     */
    public String getOutStandingBillAlert() {
        return enableOutStandingAlert;
    }

    public void setOutStandingBillAlert(String enableOutStandingAlert) {
        this.enableOutStandingAlert = enableOutStandingAlert;
    }

    public String getVersion() {
        return version;
    }

    public String getAndroidVersion(){
       return androidVersion;
    }

    public void setAndroidVersion(String aVersion) {
      this.androidVersion = aVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns 0 both when the server sent 0 and when it sent no NotificationCount at all.
     */
    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    /**
     * Defaults to true when the key Move_out_allowed is missing. This switch is independent of the
     * enableMoveout and enableMultimoveout fields.
     */
    public boolean isMove_out_allowed() {
        return Move_out_allowed;
    }

    public void setMove_out_allowed(boolean moveOutAllowed) {
        Move_out_allowed = moveOutAllowed;
    }

    /**
     * Returns the same field as getEnableCenterbook, so both methods give the same value.
     */
    public boolean isEnableCenterbook() {
        return enableCenterbook;
    }

    /**
     * Returns the same field as getAllowedAppersal.
     */
    public boolean isAllowedAppersal() {
        return allowedAppersal;
    }

    public boolean isEnable_Permission() {
        return Enable_Permission;
    }

    public void setEnable_Permission(boolean enable_Permission) {
        Enable_Permission = enable_Permission;
    }

    public boolean isOnboard_Permission() {
        return Onboard_Permission;
    }

    public void setOnboard_Permission(boolean onboard_Permission) {
        Onboard_Permission = onboard_Permission;
    }

    public boolean isHide_Permission() {
        return Hide_Permission;
    }

    public void setHide_Permission(boolean hide_Permission) {
        Hide_Permission = hide_Permission;
    }

    public boolean isAttendance_Switch() {
        return Attendance_Switch;
    }

    public void setAttendance_Switch(boolean attendance_Switch) {
        Attendance_Switch = attendance_Switch;
    }

    public boolean isEnable_Justification() {
        return Enable_Justification;
    }

    public void setEnable_Justification(boolean enable_Justification) {
        Enable_Justification = enable_Justification;
    }

    public boolean isHide_Justification() {
        return Hide_Justification;
    }

    public void setHide_Justification(boolean hide_Justification) {
        Hide_Justification = hide_Justification;
    }

    /**
     * Returns 0 when the key Days_Left_Justify was absent.
     */
    public int getDaysLeftForJustify() {
        return daysLeftForJustify;
    }

    public void setDaysLeftForJustify(int daysLeftForJustify) {
        this.daysLeftForJustify = daysLeftForJustify;
    }

    /**
     * Returns false when Show_Onboard_Justification was absent, because the field has no
     * initializer.
     */
    public boolean isShow_Onboard_Justification() {
        return Show_Onboard_Justification;
    }

    public void setShow_Onboard_Justification(boolean show_Onboard_Justification) {
        Show_Onboard_Justification = show_Onboard_Justification;
    }

    public int getJustification_Allowed_Days() {
        return Justification_Allowed_Days;
    }

    public void setJustification_Allowed_Days(int justification_Allowed_Days) {
        Justification_Allowed_Days = justification_Allowed_Days;
    }

    /**
     * This method shares the field's name, so it returns the field directly.
     */
    public boolean isC19DataCollectionRequired() {
        return isC19DataCollectionRequired;
    }

    public void setC19DataCollectionRequired(boolean isC19DataCollectionRequired) {
        this.isC19DataCollectionRequired = isC19DataCollectionRequired;
    }


    public boolean isLeaveRequestC19DataRequired() {
        return isLeaveRequestC19DataRequired;
    }

    public void setLeaveRequestC19DataRequired(boolean LeaveRequestC19DataRequired) {
        this.isLeaveRequestC19DataRequired = LeaveRequestC19DataRequired;
    }

    /**
     * Returns false when Enable_LoadDemand was absent, because that field has no initializer.
     */
    public boolean isEnable_LoadDemand() {
        return Enable_LoadDemand;
    }

    public void setEnable_LoadDemand(boolean enable_LoadDemand) {
        Enable_LoadDemand = enable_LoadDemand;
    }

    public boolean isEnable_QatariExemption_C() {
        return Enable_QatariExemption_C;
    }

    public void setEnable_QatariExemption_C(boolean enable_QatariExemption_C) {
        Enable_QatariExemption_C = enable_QatariExemption_C;
    }

    public boolean isEnable_NewServers() {
        return Enable_NewServers;
    }

    public void setEnable_NewServers(boolean enable_NewServers) {
        Enable_NewServers = enable_NewServers;
    }

    public boolean isEnable_Attendance() {
        return Enable_Attendance;
    }

    public void setEnable_Attendance(boolean enable_Attendance) {
        Enable_Attendance = enable_Attendance;
    }

    public boolean isHide_Grievance() {
        return Hide_Grievance;
    }

    public void setHide_Grievance(boolean hide_Grievance) {
        Hide_Grievance = hide_Grievance;
    }

    /**
     * Reads the value of the Grievance_Submitted key; the accessor names carry the field's
     * spelling rather than the key's.
     */
    public boolean isGirevance_Submitted() {
        return Girevance_Submitted;
    }

    public void setGirevance_Submitted(boolean girevance_Submitted) {
        Girevance_Submitted = girevance_Submitted;
    }

    public boolean isGrievance_Enabled() {
        return Grievance_Enabled;
    }

    public void setGrievance_Enabled(boolean grievance_Enabled) {
        Grievance_Enabled = grievance_Enabled;
    }

    /**
     * Returns the string unchanged, or null, with no date parsing.
     */
    public String getGirevance_Date() {
        return Girevance_Date;
    }

    public void setGirevance_Date(String girevance_Date) {
        Girevance_Date = girevance_Date;
    }

}
