/*
 * Holds a Gson-read reply made of ErrorCode, ARErrorMessage, ENErrorMessage and
 * ErrorMessageDetails texts plus one nested Data object of type LeaveApplyInfo. Each field is
 * filled from the exact JSON key in its @SerializedName. Nothing is computed: getters return the
 * stored value and setters overwrite it. The only shared state is in LeaveApplyInfo, where some
 * fields are reached through two accessor pairs, so a write through one name is seen through the
 * other. JSON keys that are missing leave their boxed and String fields null.
 */
package com.qa.kahramaa.kahramaa.Leave.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Being Serializable, an instance can be written with Java serialization. The nested Data type
 * also implements Serializable, and because it is an inner class each of its instances holds a
 * hidden reference to a LeaveAppliedWebResponse, which is written along with it.
 */
public class LeaveAppliedWebResponse implements Serializable {

    /**
     * The JSON key comes from the annotation, not from the field name, and Gson matches it
     * case-sensitively. Renaming the Java field leaves parsing unchanged, but editing the
     * annotation string changes which key is read. The same holds for every annotated field in
     * these classes.
     */
    @SerializedName("ErrorCode")
    private String errorCode ;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage ;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage ;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Data is read as a single JSON object into LeaveApplyInfo. If the reply omits Data or sends
     * null, getData returns null, so check it before reading any nested field.
     */
    @SerializedName("Data")
    private LeaveApplyInfo data ;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public LeaveApplyInfo getData() {
        return data;
    }

    public void setData(LeaveApplyInfo data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so code outside deserialization must create it as
     * response.new LeaveApplyInfo(). Each instance keeps a reference to its enclosing response.
     */
    public class LeaveApplyInfo  implements Serializable{

        /**
         * IncidentID is kept as text, while IncidentNo just below is an Integer. Gson fills an
         * Integer from a JSON number or from a numeric string such as "42", but non-numeric text
         * such as "abc" under IncidentNo makes the whole parse throw.
         */
        @SerializedName("IncidentID")
        private String IncidentID;
        @SerializedName("IncidentNo")
        private Integer IncidentNo;
        /**
         * IntIncident is text and IntIncidentNo is an Integer. Each is read from its own key, and
         * nothing here keeps the two in step.
         */
        @SerializedName("IntIncident")
        private String IntIncident;
        @SerializedName("IntIncidentNo")
        private Integer IntIncidentNo;
        /**
         * RequestID and RequestNo are boxed Integers, so a missing key gives null, and unboxing
         * that null into an int throws NullPointerException.
         */
        @SerializedName("RequestID")
        private Integer RequestID;
        @SerializedName("RequestNo")
        private Integer RequestNo;
        @SerializedName("StrCompanyEmail")
        private String StrCompanyEmail;
        @SerializedName("ADShortName")
        private String ADShortName;
        @SerializedName("ApprovalFlag")
        private String ApprovalFlag;
        @SerializedName("Body")
        private String Body;
        @SerializedName("CertificateType")
        private String CertificateType;
        @SerializedName("Decision")
        private String Decision;
        @SerializedName("EmpIDFrom")
        private String EmpIDFrom;
        @SerializedName("EmpIDTo")
        private String EmpIDTo;
        @SerializedName("EmployeeStaffNumber")
        private String EmployeeStaffNumber;
        /**
         * This boxed Boolean is null when the key is absent, so unboxing it in a condition without
         * a null check throws. Two accessor pairs, getIsEmailSend/setIsEmailSend and
         * getEmailSend/setEmailSend, read and write this one field.
         */
        @SerializedName("IsEmailSend")
        private Boolean IsEmailSend;
        @SerializedName("Language")
        private String Language;
        /**
         * Every date in this class is a plain String copied verbatim from JSON. Nothing here
         * parses or checks its format, so ordering or comparing dates needs the caller to parse
         * them first.
         */
        @SerializedName("LeaveActualEndDate")
        private String LeaveActualEndDate;
        @SerializedName("LeaveCode")
        private String LeaveCode;
        @SerializedName("LeaveDesc")
        private String LeaveDesc;
        @SerializedName("LeaveStartDate")
        private String LeaveStartDate;
        /**
         * MOBIL and MobileNo are two distinct JSON keys stored in two fields. Neither is filled
         * from the other.
         */
        @SerializedName("MOBIL")
        private String MOBIL;
        @SerializedName("MobileNo")
        private String MobileNo;
        @SerializedName("NAME")
        private String NAME;
        @SerializedName("ORG")
        private String ORG;
        @SerializedName("ProcessName")
        private String ProcessName;
        @SerializedName("SelectedDateFrom")
        private String SelectedDateFrom;
        @SerializedName("SelectedDateTo")
        private String SelectedDateTo;
        @SerializedName("StepName")
        private String StepName;
        @SerializedName("StrIncidentNo")
        private String StrIncidentNo;
        @SerializedName("StrNotes")
        private String StrNotes;
        @SerializedName("StrReason")
        private String StrReason;
        @SerializedName("StrTaskID")
        private String StrTaskID;
        @SerializedName("StrfileVariable")
        private String StrfileVariable;
        /**
         * Strfilevaluecommaseparated is held as one String exactly as received. Nothing in this
         * class splits it on commas.
         */
        @SerializedName("Strfilevaluecommaseparated")
        private String Strfilevaluecommaseparated;
        @SerializedName("UserName")
        private String UserName;
        @SerializedName("Vacationtype")
        private String Vacationtype;
        @SerializedName("dept")
        private String dept;
        @SerializedName("direct")
        private String direct;
        /**
         * dtendDate and dtstartDate map lower-case keys that are separate from LeaveEndDate and
         * LeaveStartDate. Each field is filled only from its own key.
         */
        @SerializedName("dtendDate")
        private String dtendDate;
        @SerializedName("dtstartDate")
        private String dtstartDate;
        @SerializedName("empID")
        private String empID;
        /**
         * empIDint is an Integer read from its own key, independent of the text empID above.
         * Setting one does not change the other.
         */
        @SerializedName("empIDint")
        private Integer empIDint;
        @SerializedName("LeaveEndDate")
        private String LeaveEndDate;
        /**
         * isEligibleForBonus and isEligibleForSalaryAdvance each have two accessor pairs,
         * getIsEligibleFor…/getEligibleFor…, over a single field. A value set through either name
         * is returned by both getters.
         */
        @SerializedName("isEligibleForBonus")
        private Boolean isEligibleForBonus;
        @SerializedName("isEligibleForSalaryAdvance")
        private Boolean isEligibleForSalaryAdvance;
        /**
         * LeaveResumeDate is also exposed as getResumptionDate/setResumptionDate. There is no
         * separate resumption field behind them.
         */
        @SerializedName("LeaveResumeDate")
        private String LeaveResumeDate;
        /**
         * strError and strError_AR sit inside Data and are separate from the outer ENErrorMessage
         * and ARErrorMessage. A reply can fill either set, so a caller looking for an error text
         * may need to check both levels.
         */
        @SerializedName("strError")
        private String strError;
        @SerializedName("strError_AR")
        private String strError_AR;

        public String getStrError_AR() {
            return strError_AR;
        }

        public void setStrError_AR(String strError_AR) {
            this.strError_AR = strError_AR;
        }

        public String getADShortName() {
            return ADShortName;
        }

        public void setADShortName(String ADShortName) {
            this.ADShortName = ADShortName;
        }

        public String getApprovalFlag() {
            return ApprovalFlag;
        }

        public void setApprovalFlag(String approvalFlag) {
            ApprovalFlag = approvalFlag;
        }

        public String getBody() {
            return Body;
        }

        public void setBody(String body) {
            Body = body;
        }

        public String getCertificateType() {
            return CertificateType;
        }

        public void setCertificateType(String certificateType) {
            CertificateType = certificateType;
        }

        public String getDecision() {
            return Decision;
        }

        public void setDecision(String decision) {
            Decision = decision;
        }

        public String getEmpIDFrom() {
            return EmpIDFrom;
        }

        public void setEmpIDFrom(String empIDFrom) {
            EmpIDFrom = empIDFrom;
        }

        public String getEmpIDTo() {
            return EmpIDTo;
        }

        public void setEmpIDTo(String empIDTo) {
            EmpIDTo = empIDTo;
        }

        public String getEmployeeStaffNumber() {
            return EmployeeStaffNumber;
        }

        public void setEmployeeStaffNumber(String employeeStaffNumber) {
            EmployeeStaffNumber = employeeStaffNumber;
        }

        public String getIncidentID() {
            return IncidentID;
        }

        public void setIncidentID(String incidentID) {
            IncidentID = incidentID;
        }

        public Integer getIncidentNo() {
            return IncidentNo;
        }

        public void setIncidentNo(Integer incidentNo) {
            IncidentNo = incidentNo;
        }

        public String getIntIncident() {
            return IntIncident;
        }

        public void setIntIncident(String intIncident) {
            IntIncident = intIncident;
        }

        public Integer getIntIncidentNo() {
            return IntIncidentNo;
        }

        public void setIntIncidentNo(Integer intIncidentNo) {
            IntIncidentNo = intIncidentNo;
        }

        /**
         * Reads the same field as getEmailSend, so the two always return the same value.
         */
        public Boolean getIsEmailSend() {
            return IsEmailSend;
        }

        public void setIsEmailSend(Boolean isEmailSend) {
            IsEmailSend = isEmailSend;
        }

        public String getLanguage() {
            return Language;
        }

        public void setLanguage(String language) {
            Language = language;
        }

        public String getLeaveActualEndDate() {
            return LeaveActualEndDate;
        }

        public void setLeaveActualEndDate(String leaveActualEndDate) {
            LeaveActualEndDate = leaveActualEndDate;
        }

        public String getLeaveCode() {
            return LeaveCode;
        }

        public void setLeaveCode(String leaveCode) {
            LeaveCode = leaveCode;
        }

        public String getLeaveDesc() {
            return LeaveDesc;
        }

        public void setLeaveDesc(String leaveDesc) {
            LeaveDesc = leaveDesc;
        }

        public String getLeaveStartDate() {
            return LeaveStartDate;
        }

        public void setLeaveStartDate(String leaveStartDate) {
            LeaveStartDate = leaveStartDate;
        }

        public String getMOBIL() {
            return MOBIL;
        }

        public void setMOBIL(String MOBIL) {
            this.MOBIL = MOBIL;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getORG() {
            return ORG;
        }

        public void setORG(String ORG) {
            this.ORG = ORG;
        }

        public String getProcessName() {
            return ProcessName;
        }

        public void setProcessName(String processName) {
            ProcessName = processName;
        }

        public Integer getRequestID() {
            return RequestID;
        }

        public void setRequestID(Integer requestID) {
            RequestID = requestID;
        }

        public Integer getRequestNo() {
            return RequestNo;
        }

        public void setRequestNo(Integer requestNo) {
            RequestNo = requestNo;
        }

        public String getSelectedDateFrom() {
            return SelectedDateFrom;
        }

        public void setSelectedDateFrom(String selectedDateFrom) {
            SelectedDateFrom = selectedDateFrom;
        }

        public String getSelectedDateTo() {
            return SelectedDateTo;
        }

        public void setSelectedDateTo(String selectedDateTo) {
            SelectedDateTo = selectedDateTo;
        }

        public String getStepName() {
            return StepName;
        }

        public void setStepName(String stepName) {
            StepName = stepName;
        }

        public String getStrCompanyEmail() {
            return StrCompanyEmail;
        }

        public void setStrCompanyEmail(String strCompanyEmail) {
            StrCompanyEmail = strCompanyEmail;
        }

        public String getStrIncidentNo() {
            return StrIncidentNo;
        }

        public void setStrIncidentNo(String strIncidentNo) {
            StrIncidentNo = strIncidentNo;
        }

        public String getStrNotes() {
            return StrNotes;
        }

        public void setStrNotes(String strNotes) {
            StrNotes = strNotes;
        }

        public String getStrReason() {
            return StrReason;
        }

        public void setStrReason(String strReason) {
            StrReason = strReason;
        }

        public String getStrTaskID() {
            return StrTaskID;
        }

        public void setStrTaskID(String strTaskID) {
            StrTaskID = strTaskID;
        }

        public String getStrfileVariable() {
            return StrfileVariable;
        }

        public void setStrfileVariable(String strfileVariable) {
            StrfileVariable = strfileVariable;
        }

        public String getStrfilevaluecommaseparated() {
            return Strfilevaluecommaseparated;
        }

        public void setStrfilevaluecommaseparated(String strfilevaluecommaseparated) {
            Strfilevaluecommaseparated = strfilevaluecommaseparated;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getVacationtype() {
            return Vacationtype;
        }

        public void setVacationtype(String vacationtype) {
            Vacationtype = vacationtype;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getDtendDate() {
            return dtendDate;
        }

        public void setDtendDate(String dtendDate) {
            this.dtendDate = dtendDate;
        }

        public String getDtstartDate() {
            return dtstartDate;
        }

        public void setDtstartDate(String dtstartDate) {
            this.dtstartDate = dtstartDate;
        }

        public String getEmpID() {
            return empID;
        }

        public void setEmpID(String empID) {
            this.empID = empID;
        }

        public Integer getEmpIDint() {
            return empIDint;
        }

        public void setEmpIDint(Integer empIDint) {
            this.empIDint = empIDint;
        }

        public String getLeaveEndDate() {
            return LeaveEndDate;
        }

        public void setLeaveEndDate(String leaveEndDate) {
            LeaveEndDate = leaveEndDate;
        }

        /**
         * Reads the same field as getEligibleForBonus, so the two getters cannot disagree.
         */
        public Boolean getIsEligibleForBonus() {
            return isEligibleForBonus;
        }

        public void setIsEligibleForBonus(Boolean IsEligibleForBonus) {
            this.isEligibleForBonus = IsEligibleForBonus;
        }

        /**
         * Reads the same field as getEligibleForSalaryAdvance.
         */
        public Boolean getIsEligibleForSalaryAdvance() {
            return isEligibleForSalaryAdvance;
        }

        public void setIsEligibleForSalaryAdvance(Boolean isEligibleForSalaryAdvance) {
            this.isEligibleForSalaryAdvance = isEligibleForSalaryAdvance;
        }

        /**
         * Alias of getIsEmailSend: both return IsEmailSend. After setIsEmailSend(true), this
         * getter returns true as well.
         */
        public Boolean getEmailSend() {
            return IsEmailSend;
        }

        /**
         * Writes IsEmailSend, so it overwrites any value set through setIsEmailSend or read from
         * the IsEmailSend key.
         */
        public void setEmailSend(Boolean emailSend) {
            IsEmailSend = emailSend;
        }

        public String getLeaveResumeDate() {
            return LeaveResumeDate;
        }

        public void setLeaveResumeDate(String leaveResumeDate) {
            LeaveResumeDate = leaveResumeDate;
        }

        /**
         * Alias of getIsEligibleForBonus over the same isEligibleForBonus field.
         */
        public Boolean getEligibleForBonus() {
            return isEligibleForBonus;
        }

        /**
         * Writes the same field as setIsEligibleForBonus, so the later of the two calls wins.
         */
        public void setEligibleForBonus(Boolean eligibleForBonus) {
            isEligibleForBonus = eligibleForBonus;
        }

        /**
         * Alias of getIsEligibleForSalaryAdvance over the same field.
         */
        public Boolean getEligibleForSalaryAdvance() {
            return isEligibleForSalaryAdvance;
        }

        /**
         * Writes the same field as setIsEligibleForSalaryAdvance, so the later call wins.
         */
        public void setEligibleForSalaryAdvance(Boolean eligibleForSalaryAdvance) {
            isEligibleForSalaryAdvance = eligibleForSalaryAdvance;
        }

        public String getStrError() {
            return strError;
        }

        public void setStrError(String strError) {
            this.strError = strError;
        }

        /**
         * Alias of getLeaveResumeDate: it returns LeaveResumeDate, not a value of its own.
         */
        public String getResumptionDate() {
            return LeaveResumeDate ;
        }

        /**
         * Writes LeaveResumeDate, so it replaces whatever the LeaveResumeDate JSON key supplied,
         * and getLeaveResumeDate then returns this new value.
         */
        public void setResumptionDate(String resumptionDate) {
            LeaveResumeDate = resumptionDate;
        }
    }
}
