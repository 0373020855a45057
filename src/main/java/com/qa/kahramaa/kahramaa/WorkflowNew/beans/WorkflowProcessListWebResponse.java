/*
 * Models a JSON workflow response that Gson fills from the @SerializedName keys: the outer object
 * carries error fields and a Data object, Data holds a count and a list of named groups, and each
 * group holds a list of request records with optional attachments and optional child records. Gson
 * matches JSON keys to fields, not to accessors, so renaming a Java field is harmless while
 * editing an annotation string changes which key is read. Every type here implements Serializable,
 * and the fields they hold are Strings, ints, booleans, ArrayLists or these same types, so a whole
 * tree can be serialized. Only getDateTime does work beyond getting and setting fields.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Top-level envelope; any key absent from the JSON leaves its field null, so callers must check
 * ErrorCode and Data before reading deeper.
 */
public class WorkflowProcessListWebResponse implements Serializable
{

    /**
     * The two message fields are filled independently from their own keys; nothing here picks one
     * or checks that both are present.
     */
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * The code is kept as text, so any comparison a caller makes is a string comparison, and a
     * numeric code in the JSON arrives in its textual form.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;
    /**
     * Null when the "Data" key is missing or null in the JSON, so it must be checked before
     * calling getCount or getRequest on it.
     */
    @SerializedName("Data")
    private WorkFlowProcessDetail Data;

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

    public String getErrorCode() {
        return ErrorCode;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which is why the
     * unqualified assignment reaches the field without this.
     */
    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public WorkFlowProcessDetail getData() {
        return Data;
    }

    public void setData(WorkFlowProcessDetail data) {
        Data = data;
    }

    /**
     * Middle level of the tree: Count is read as a String and is never compared with the size of
     * Requests, so the two can disagree.
     */
    public static class WorkFlowProcessDetail implements Serializable{


        @SerializedName("Count")
        private String Count;
        /**
         * The JSON key is plural while the accessors are getRequest and setRequest; Gson ignores
         * the accessors, so their names only matter to Java callers.
         */
        @SerializedName("Requests")
        private ArrayList<WorkFlowMainProcessDetail> Requests;

        public String getCount() {
            return Count;
        }

        public void setCount(String count) {
            Count = count;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * object; null when the key was absent.
         */
        public ArrayList<WorkFlowMainProcessDetail> getRequest() {
            return Requests;
        }

        public void setRequest(ArrayList<WorkFlowMainProcessDetail> request) {
            Requests = request;
        }
    }

    /**
     * One named group of requests; its inner key is also "Requests", but here it binds to
     * WorkFlowRequestDetail elements, so the same key name yields different element types
     * depending on nesting level.
     */
    public static class WorkFlowMainProcessDetail implements Serializable {

        @SerializedName("RequestName")
        private String RequestName;
        @SerializedName("Requests")
        private ArrayList<WorkFlowRequestDetail> Requests;

        public String getRequestName() {
            return RequestName;
        }

        public void setRequestName(String requestName) {
            RequestName = requestName;
        }

        /**
         * Like the outer getRequest, this hands back the live list, or null when the group had no
         * "Requests" key.
         */
        public ArrayList<WorkFlowRequestDetail> getRequest() {
            return Requests;
        }

        public void setRequest(ArrayList<WorkFlowRequestDetail> request) {
            Requests = request;
        }
    }

    /**
     * One request record whose fields cover several kinds of request at once, so for any given
     * record most fields stay unset: String fields stay null and int fields stay 0 when their key
     * is missing, which makes a real 0 indistinguishable from an absent value.
     */
    public static class WorkFlowRequestDetail implements Serializable{
        /**
         * Gson reads this as an integer; a value it cannot read as one, for example text with
         * letters, makes the parse of the whole response fail rather than just this field.
         */
        @SerializedName("RequestID")
        private int requestID;

        @SerializedName("Leavetype")
        private String Leavetype;
        /**
         * Kept as raw text; getDateTime turns it into a Date on demand, and a later setRequestDate
         * changes what that method returns next time.
         */
        @SerializedName("RequestDate")
        private String RequestDate;

        @SerializedName("ProcessDescription")
        private String ProcessDescription;

        @SerializedName("IncidentNo")
        private String IncidentNo;

        @SerializedName("ProcessName")
        private String ProcessName;
        @SerializedName("StepName")
        private String StepName;
        private boolean isSelected;

        @SerializedName("WType")
        private String WType;
        @SerializedName("ActualEndDate")
        private String ActualEndDate;
        @SerializedName("DepartmentName")
        private String DepartmentName;
        @SerializedName("DelegateStaffNo")
        private String DelegateStaffNo;
        @SerializedName("Duration")
        private String Duration;
        @SerializedName("EmployeeName")
        private String EmployeeName;
        @SerializedName("EndDate")
        private String EndDate;
        @SerializedName("HOSComments")
        private String HOSComments;
        @SerializedName("HOSDecision")
        private String HOSDecision;
        @SerializedName("IsApproved")
        private String IsApproved;
        /**
         * LeaveBalance and LeaveCount are ints, unlike the String Duration field, so a fractional
         * value under either key cannot be stored here and makes Gson's parse fail.
         */
        @SerializedName("LeaveBalance")
        private int LeaveBalance;
        @SerializedName("LeaveCount")
        private int LeaveCount;
        @SerializedName("ManagerComments")
        private String ManagerComments;
        @SerializedName("ManagerDecision")
        private String ManagerDecision;
        /**
         * StaffID is an int while DelegateStaffNo is a String, so comparing the two needs an
         * explicit conversion of one of them.
         */
        @SerializedName("StaffID")
        private int StaffID;
        /**
         * StartDate, EndDate and ActualEndDate stay as raw text; only RequestDate has a parsing
         * helper in this class.
         */
        @SerializedName("StartDate")
        private String StartDate;
        @SerializedName("TaskID")
        private String TaskID;
        @SerializedName("ExitPermitType")
        private String ExitPermitType;
        @SerializedName("TravelDate")
        private String TravelDate;
        @SerializedName("FromTime")
        private String FromTime;
        @SerializedName("ToTime")
        private String ToTime;
        @SerializedName("PermissionDate")
        private String PermissionDate;
        @SerializedName("PermissionType")
        private String PermissionType;
        @SerializedName("PermissionReason")
        private String PermissionReason;
        @SerializedName("PermissionTypeAR")
        private String PermissionTypeAR;
        /**
         * The JSON keys AVGACTUAL and AVGTOTAL bind to fields with unrelated Java names; only the
         * annotation strings decide which value lands in which field, so swapping them would
         * silently swap the two averages.
         */
        @SerializedName("AVGACTUAL")
        private String AverageWithoutPermission;
        @SerializedName("AVGTOTAL")
        private String AverageWithPermission;
        @SerializedName("HR_EMPNAME")
        private String HR_EMPNAME;

        @SerializedName("HR_DEPTNAME")
        private String HR_DEPTNAME;
        @SerializedName("HR_MONTHNO")
        private String HR_MONTHNO;
        @SerializedName("HR_YEARNO")
        private String HR_YEARNO;
        @SerializedName("HR_AVERAGEHOURSTR")
        private String HR_AVERAGEHOURSTR;
        @SerializedName("HR_TOTALFINALDAYS")
        private String HR_TOTALFINALDAYS;
        /**
         * HR_FPJUSTIFICATION and HR_FPAJUSTICATION are two separate keys that differ by a few
         * letters; each feeds its own field, and each spelling must match the JSON exactly to be
         * read.
         */
        @SerializedName("HR_FPJUSTIFICATION")
        private String HR_FPJUSTIFICATION;
        @SerializedName("HR_FPAJUSTICATION")
        private String HR_FPAJUSTICATION;

        @SerializedName("OT_DESC")
        private String OT_DESC;
        /**
         * The amount is kept as a String, so any arithmetic needs a conversion by the caller, and
         * the text keeps whatever number format the JSON used.
         */
        @SerializedName("OT_OTAAmount")
        private String OT_OTAAmount;
        @SerializedName("OT_Justification")
        private String OT_Justification;
        @SerializedName("HR_MONTHNOINT")
        private String HR_MONTHNOINT;
        @SerializedName("OT_Year")
        private String OT_Year;
        @SerializedName("OT_Month")
        private String OT_Month;

        /**
         * Null rather than empty when the record has no "AttachmentFiles" key, so loops over it
         * need a null check first.
         */
        @SerializedName("AttachmentFiles")
        private ArrayList<AttachmentDetail> AttachmentFiles;
        @SerializedName("Emp_MobileNo")
        private String Emp_MobileNo;

        /**
         * These six counters are plain ints, each left at 0 when its key is missing, and a
         * non-integer value under any of them fails the parse.
         */
        @SerializedName("Total")
        private int total;
        @SerializedName("Flag")
        private int flag;
        @SerializedName("Offical")
        private int offical;
        @SerializedName("Personal")
        private int personal;
        @SerializedName("PRCONSUMED")
        private int PRCONSUMED;
        @SerializedName("ORCONSUMED")
        private int ORCONSUMED;

        public String getEmployee_Nationality() {
            return Employee_Nationality;
        }

        public void setEmployee_Nationality(String employee_Nationality) {
            Employee_Nationality = employee_Nationality;
        }

        /**
         * Declared after its accessors; Java allows this, and Gson binds it like any other field.
         */
        @SerializedName("Employee_Nationality")
        private String Employee_Nationality;

        @SerializedName("Destination")
        private String Destination;

        public String getEmp_ExitPort() {
            return Emp_ExitPort;
        }

        public void setEmp_ExitPort(String emp_ExitPort) {
            Emp_ExitPort = emp_ExitPort;
        }

        @SerializedName("Emp_ExitPort")
        private String Emp_ExitPort;

        public String getDestination() {
            return Destination;
        }

        public void setDestination(String destination) {
            Destination = destination;
        }

        @SerializedName("AddressOnLeave")
        private String AddressOnLeave;

        public String getAddressOnLeave() {
            return AddressOnLeave;
        }

        public int getPersonal() {
            return personal;
        }

        public void setPersonal(int personal) {
            this.personal = personal;
        }

        public int getOffical() {
            return offical;
        }

        public void setOffical(int offical) {
            this.offical = offical;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getPRCONSUMED() {
            return PRCONSUMED;
        }

        public void setPRCONSUMED(int PRCONSUMED) {
            this.PRCONSUMED = PRCONSUMED;
        }

        public int getORCONSUMED() {
            return ORCONSUMED;
        }

        public void setORCONSUMED(int ORCONSUMED) {
            this.ORCONSUMED = ORCONSUMED;
        }

        /**
         * Returns the live child list, so changes made through it affect this record; null when
         * the JSON had no "TransactionDetails" key.
         */
        public ArrayList<WorkFlowRequestDetail> getTransactionDetails() {
            return transactionDetails;
        }

        public void setTransactionDetails(ArrayList<WorkFlowRequestDetail> transactionDetails) {
            this.transactionDetails = transactionDetails;
        }

        /**
         * Elements are WorkFlowRequestDetail again, so a record can nest child records to any
         * depth, and Gson builds each level with the same field mapping; the list is null when the
         * key is absent.
         */
        @SerializedName("TransactionDetails")
        private ArrayList<WorkFlowRequestDetail> transactionDetails;

        @SerializedName("SupervisorDecision")
        private String supervisorDecision;
        @SerializedName("SupervisorComments")
        private String supervisorComments;

        public String getSupervisorDecision() {
            return supervisorDecision;
        }

        public void setSupervisorDecision(String supervisorDecision) {
            this.supervisorDecision = supervisorDecision;
        }

        public String getSupervisorComments() {
            return supervisorComments;
        }

        public void setSupervisorComments(String supervisorComments) {
            this.supervisorComments = supervisorComments;
        }

        public void setAddressOnLeave(String addressOnLeave) {
            AddressOnLeave = addressOnLeave;
        }

        public String getMobileOnLeave() {

            return MobileOnLeave;
        }

        public void setMobileOnLeave(String mobileOnLeave) {
            MobileOnLeave = mobileOnLeave;
        }

        @SerializedName("MobileOnLeave")
        private String MobileOnLeave;

        /**
         * Parses RequestDate through converDate on every call without caching, so the result
         * follows any later setRequestDate, and it returns null when the text does not match the
         * expected pattern. Gson only maps fields, so this derived value is never written to JSON.
         */
        public Date getDateTime() {

            return converDate(getRequestDate());
        }

        public String getPermissionTypeAR() {
            return PermissionTypeAR;
        }

        public void setPermissionTypeAR(String permissionTypeAR) {
            PermissionTypeAR = permissionTypeAR;
        }

        /**
         * Expects a year, month and day joined by dashes, a literal T, then a 24-hour time to the
         * second, with no zone part, so the time is read in the JVM's default time zone. Parsing
         * is lenient by default, so a month of 13 rolls into the next year instead of failing, and
         * text after the seconds, such as a fractional part, is ignored because parse stops once
         * the pattern is matched.
         */
        private Date converDate(String datetime) {

            String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/mm/yyyy");
            Date date = null;
            try {
                // Only ParseException is caught here, so any other exception thrown by parse
                // propagates out of getDateTime to its caller.
                date = inputFormat.parse(datetime);
            } catch (ParseException e) {
                // On a failed parse the trace is printed and date keeps its initial null, which is
                // what the method then returns.
                e.printStackTrace();
            }
            return date;
        }
        public String getProcessDescription() {
            return ProcessDescription;
        }

        public void setProcessDescription(String processDescription) {
            ProcessDescription = processDescription;
        }

        public String getProcessName() {
            return ProcessName;
        }

        public void setProcessName(String processName) {
            ProcessName = processName;
        }

        public String getStepName() {
            return StepName;
        }

        public void setStepName(String stepName) {
            StepName = stepName;
        }

        public String getIncidentNo() {
            return IncidentNo;
        }

        public void setIncidentNo(String incidentNo) {
            IncidentNo = incidentNo;
        }

        public int getStaffID() {
            return StaffID;
        }

        public void setStaffID(int staffID) {
            StaffID = staffID;
        }

        public String getEmployeeName() {
            return EmployeeName;
        }

        public void setEmployeeName(String employeeName) {
            EmployeeName = employeeName;
        }

        public String getDepartmentName() {
            return DepartmentName;
        }

        public void setDepartmentName(String departmentName) {
            DepartmentName = departmentName;
        }

        /**
         * Returns the stored attachment list itself, or null when the record had none in the JSON.
         */
        public ArrayList<AttachmentDetail> getAttachmentFiles() {
            return AttachmentFiles;
        }

        public void setAttachmentFiles(ArrayList<AttachmentDetail> attachmentFiles) {
            AttachmentFiles = attachmentFiles;
        }

        public String getEmp_MobileNo() {
            return Emp_MobileNo;
        }

        public void setEmp_MobileNo(String emp_MobileNo) {
            Emp_MobileNo = emp_MobileNo;
        }


        public String getExitPermitType() {
            return ExitPermitType;
        }

        public void setExitPermitType(String exitPermitType) {
            ExitPermitType = exitPermitType;
        }

        public String getTravelDate() {
            return TravelDate;
        }

        public void setTravelDate(String travelDate) {
            TravelDate = travelDate;
        }

        public String getActualEndDate() {
            return ActualEndDate;
        }

        public void setActualEndDate(String actualEndDate) {
            ActualEndDate = actualEndDate;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String startDate) {
            StartDate = startDate;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String endDate) {
            EndDate = endDate;
        }

        public int getLeaveCount() {
            return LeaveCount;
        }

        public void setLeaveCount(int leaveCount) {
            LeaveCount = leaveCount;
        }

        public String getLeavetype() {
            return Leavetype;
        }

        public void setLeavetype(String leavetype) {
            Leavetype = leavetype;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String duration) {
            Duration = duration;
        }

        public int getLeaveBalance() {
            return LeaveBalance;
        }

        public void setLeaveBalance(int leaveBalance) {
            LeaveBalance = leaveBalance;
        }

        public String getRequestDate() {
            return RequestDate;
        }

        public void setRequestDate(String requestDate) {
            RequestDate = requestDate;
        }

        /**
         * Reads the one flag declared without an annotation; every record Gson builds starts with
         * it false unless the JSON supplied an "isSelected" value.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getIsApproved() {
            return IsApproved;
        }

        public void setIsApproved(String isApproved) {
            IsApproved = isApproved;
        }

        public String getTaskID() {
            return TaskID;
        }

        public void setTaskID(String taskID) {
            TaskID = taskID;
        }

        public String getWType() {
            return WType;
        }

        public void setWType(String WType) {
            this.WType = WType;
        }

        public String getDelegateStaffNo() {
            return DelegateStaffNo;
        }

        public void setDelegateStaffNo(String delegateStaffNo) {
            DelegateStaffNo = delegateStaffNo;
        }


        public String getHR_EMPNAME() {
            return HR_EMPNAME;
        }

        public void setHR_EMPNAME(String HR_EMPNAME) {
            this.HR_EMPNAME = HR_EMPNAME;
        }

        public String getHR_DEPTNAME() {
            return HR_DEPTNAME;
        }

        public void setHR_DEPTNAME(String HR_DEPTNAME) {
            this.HR_DEPTNAME = HR_DEPTNAME;
        }

        public String getHR_MONTHNO() {
            return HR_MONTHNO;
        }

        public void setHR_MONTHNO(String HR_MONTHNO) {
            this.HR_MONTHNO = HR_MONTHNO;
        }

        public String getHR_YEARNO() {
            return HR_YEARNO;
        }

        public void setHR_YEARNO(String HR_YEARNO) {
            this.HR_YEARNO = HR_YEARNO;
        }

        public String getHR_AVERAGEHOURSTR() {
            return HR_AVERAGEHOURSTR;
        }

        public void setHR_AVERAGEHOURSTR(String HR_AVERAGEHOURSTR) {
            this.HR_AVERAGEHOURSTR = HR_AVERAGEHOURSTR;
        }

        public String getHR_TOTALFINALDAYS() {
            return HR_TOTALFINALDAYS;
        }

        public void setHR_TOTALFINALDAYS(String HR_TOTALFINALDAYS) {
            this.HR_TOTALFINALDAYS = HR_TOTALFINALDAYS;
        }

        public String getHR_FPJUSTIFICATION() {
            return HR_FPJUSTIFICATION;
        }

        public void setHR_FPJUSTIFICATION(String HR_FPJUSTIFICATION) {
            this.HR_FPJUSTIFICATION = HR_FPJUSTIFICATION;
        }

        public String getHR_FPAJUSTICATION() {
            return HR_FPAJUSTICATION;
        }

        public void setHR_FPAJUSTICATION(String HR_FPAJUSTICATION) {
            this.HR_FPAJUSTICATION = HR_FPAJUSTICATION;
        }

        public String getOT_DESC() {
            return OT_DESC;
        }

        public void setOT_DESC(String OT_DESC) {
            this.OT_DESC = OT_DESC;
        }

        public String getOT_OTAAmount() {
            return OT_OTAAmount;
        }

        public void setOT_OTAAmount(String OT_OTAAmount) {
            this.OT_OTAAmount = OT_OTAAmount;
        }

        public String getOT_Justification() {
            return OT_Justification;
        }

        public void setOT_Justification(String OT_Justification) {
            this.OT_Justification = OT_Justification;
        }

        public String getHR_MONTHNOINT() {
            return HR_MONTHNOINT;
        }

        public void setHR_MONTHNOINT(String HR_MONTHNOINT) {
            this.HR_MONTHNOINT = HR_MONTHNOINT;
        }

        public String getOT_Month() {
            return OT_Month;
        }

        public void setOT_Month(String OT_Month) {
            this.OT_Month = OT_Month;
        }

        public String getOT_Year() {
            return OT_Year;
        }

        public void setOT_Year(String OT_Year) {
            this.OT_Year = OT_Year;
        }

        public String getFromTime() {
            return FromTime;
        }

        public void setFromTime(String fromTime) {
            FromTime = fromTime;
        }

        public String getToTime() {
            return ToTime;
        }

        public void setToTime(String toTime) {
            ToTime = toTime;
        }

        public String getPermissionDate() {
            return PermissionDate;
        }

        public void setPermissionDate(String permissionDate) {
            PermissionDate = permissionDate;
        }

        public String getPermissionType() {
            return PermissionType;
        }

        public void setPermissionType(String permissionType) {
            PermissionType = permissionType;
        }

        public String getPermissionReason() {
            return PermissionReason;
        }

        public void setPermissionReason(String permissionReason) {
            PermissionReason = permissionReason;
        }

        public String getAverageWithoutPermission() {
            return AverageWithoutPermission;
        }

        public void setAverageWithoutPermission(String averageWithoutPermission) {
            AverageWithoutPermission = averageWithoutPermission;
        }

        public String getAverageWithPermission() {
            return AverageWithPermission;
        }

        public void setAverageWithPermission(String averageWithPermission) {
            AverageWithPermission = averageWithPermission;
        }

        public String getManagerDecision() {
            return ManagerDecision;
        }

        public void setManagerDecision(String managerDecision) {
            ManagerDecision = managerDecision;
        }

        public String getManagerComments() {
            return ManagerComments;
        }

        public void setManagerComments(String managerComments) {
            ManagerComments = managerComments;
        }

        public String getHOSDecision() {
            return HOSDecision;
        }

        public void setHOSDecision(String HOSDecision) {
            this.HOSDecision = HOSDecision;
        }

        public String getHOSComments() {
            return HOSComments;
        }

        public void setHOSComments(String HOSComments) {
            this.HOSComments = HOSComments;
        }

        public int getRequestID() {
            return requestID;
        }

        public void setRequestID(int requestID) {
            this.requestID = requestID;
        }
    }

    /**
     * File name and path exactly as the JSON gives them; nothing here checks that either is
     * present or resolves the path against anything.
     */
    public static class AttachmentDetail implements Serializable{
        @SerializedName("FileName")
        private String FileName;
        @SerializedName("FilePath")
        private String FilePath;

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String filePath) {
            FilePath = filePath;
        }
    }
}
