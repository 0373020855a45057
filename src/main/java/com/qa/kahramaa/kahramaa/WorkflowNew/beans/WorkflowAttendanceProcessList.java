/*
 * Describes the JSON envelope of a workflow request listing as Gson reads it: an error code with
 * two messages (ENErrorMessage and ARErrorMessage), plus a Data object. Data nests two levels of
 * Requests arrays. Each outer item holds a RequestName and an inner Requests array of request
 * details, and each detail holds its own list of file name and path pairs. Every class implements
 * Serializable, so the whole tree can go through Java serialization. The only logic is the
 * conversion of a detail's RequestDate text into a Date; everything else is stored and returned
 * unchanged.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WorkflowAttendanceProcessList implements Serializable {

    /**
     * The error code is text, and nothing here interprets it, so callers decide success by
     * comparing strings.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    /**
     * Data is null when the key is absent, so a caller should check getData before walking into
     * its Requests.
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
     * Holds only a file name and a path string, both null if their keys are missing. It is a
     * separate type from WorkflowProcessListWebResponse.AttachmentDetail, which
     * WorkFlowRequestDetailNew uses.
     */
    public static class AttachmentDetail implements Serializable {

        @SerializedName("FilePath")
        private String FilePath;

        @SerializedName("FileName")
        private String FileName;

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

    /**
     * One request inside a group. It has the same JSON keys as WorkFlowRequestDetailNew, plus an
     * unannotated isSelected flag and getDateTime, which turns RequestDate into a Date.
     */
    public static class WorkFlowRequestDetail implements Serializable {



        @SerializedName("TaskID")
        private String TaskID;

        @SerializedName("ProcessDescription")
        private String ProcessDescription;

        @SerializedName("ProcessName")
        private String ProcessName;

        @SerializedName("StepName")
        private String StepName;

        /**
         * As primitive ints, IncidentNo and StaffID read as 0 when their keys are missing.
         */
        @SerializedName("IncidentNo")
        private int IncidentNo;

        @SerializedName("StaffID")
        private int StaffID;

        @SerializedName("EmployeeName")
        private String EmployeeName;

        @SerializedName("WType")
        private String WType;

        /**
         * Uses the AttachmentDetail declared in this file, so its elements are this outer class's
         * nested type.
         */
        @SerializedName("AttachmentFiles")
        private ArrayList<AttachmentDetail> AttachmentFiles;


        /**
         * Only RequestDate is ever converted to a Date. These other date strings are returned
         * exactly as received.
         */
        @SerializedName("StartDate")
        private String StartDate;

        @SerializedName("EndDate")
        private String EndDate;

        @SerializedName("IsApproved")
        private String IsApproved;

        @SerializedName("DelegateStaffNo")
        private String DelegateStaffNo;

        @SerializedName("LeaveCount")
        private int LeaveCount;

        @SerializedName("Leavetype")
        private String Leavetype;

        @SerializedName("Duration")
        private String Duration;

        @SerializedName("LeaveBalance")
        private int LeaveBalance;

        @SerializedName("RequestDate")
        private String RequestDate;


        //============= leave application ----------

        @SerializedName("Employee_Nationality")
        private String Employee_Nationality;

        @SerializedName("Emp_ExitPort")
        private String Emp_ExitPort;

        @SerializedName("Destination")
        private String Destination;

        @SerializedName("AddressOnLeave")
        private String AddressOnLeave;

        @SerializedName("MobileOnLeave")
        private String MobileOnLeave;


        //=============Exit permit----------

        @SerializedName("Emp_MobileNo")
        private String Emp_MobileNo;


        @SerializedName("ExitPermitType")
        private String ExitPermitType;

        @SerializedName("TravelDate")
        private String TravelDate;

        @SerializedName("ActualEndDate")
        private String ActualEndDate;

        @SerializedName("DepartmentName")
        private String DepartmentName;

        private boolean isSelected;


        public String getEmployee_Nationality() {
            return Employee_Nationality;
        }

        public void setEmployee_Nationality(String employee_Nationality) {
            Employee_Nationality = employee_Nationality;
        }

        public String getEmp_ExitPort() {
            return Emp_ExitPort;
        }

        public void setEmp_ExitPort(String emp_ExitPort) {
            Emp_ExitPort = emp_ExitPort;
        }

        public String getDestination() {
            return Destination;
        }

        public void setDestination(String destination) {
            Destination = destination;
        }

        public String getAddressOnLeave() {
            return AddressOnLeave;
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

        /**
         * Parses RequestDate again on every call, with no caching. After setRequestDate, the next
         * call reflects the new text. Returns null whenever the text does not fit the pattern.
         */
        public Date getDateTime() {
            return converDate(getRequestDate());

        }

        /**
         * Reads text shaped like yyyy-MM-dd'T'HH:mm:ss in the JVM default time zone, because no
         * zone is set on the format. A fresh SimpleDateFormat is created per call, so no instance
         * is shared between threads.
         */
        private Date converDate(String request_date) {
            // parse(String) stops once the pattern is satisfied, so trailing text after the
            // seconds, such as a fraction or a zone suffix, is ignored. The format is lenient by
            // default, so a month field of 13 rolls into the first month of the next year instead
            // of failing. Fields such as 14:07:09 read as hour 14, minute 7, second 9.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("dd/mm/yyyy");
            // Stays null when parsing fails, and that null is what the caller receives.
            Date newDate = null;
            try {
                newDate = simpleDateFormat.parse(request_date);
            } catch (ParseException e) {
                // The parse error is printed and swallowed, not rethrown, so getDateTime callers
                // see only the null result.
                e.printStackTrace();
            }
            return newDate;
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

        public int getIncidentNo() {
            return IncidentNo;
        }

        public void setIncidentNo(int incidentNo) {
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
    }


    /**
     * A group of requests under one RequestName. Its Requests key holds detail items, while the
     * same key one level up, in WorkFlowProcessDetail, holds these groups.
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
         * The accessor names are singular (getRequest, setRequest) while the field and key are
         * Requests. Gson binds by field, so JSON mapping is unaffected, but JavaBean tools see a
         * property named request.
         */
        public ArrayList<WorkFlowRequestDetail> getRequest() {
            return Requests;
        }

        /**
         * Stores the caller's list reference directly, with no copy.
         */
        public void setRequest(ArrayList<WorkFlowRequestDetail> request) {
            Requests = request;
        }
    }


    /**
     * The top of the Data object, holding only a Requests array of groups. Reaching one detail
     * therefore takes getData().getRequest().get(i).getRequest().get(j), with a null check at each
     * level for missing keys.
     */
    public static class WorkFlowProcessDetail implements Serializable {


        @SerializedName("Requests")
        private ArrayList<WorkFlowMainProcessDetail> Requests;

        /**
         * Returns the stored list itself, so adding or removing groups through it changes this
         * object.
         */
        public ArrayList<WorkFlowMainProcessDetail> getRequest() {
            return Requests;
        }

        public void setRequest(ArrayList<WorkFlowMainProcessDetail> request) {
            Requests = request;
        }
    }
}
