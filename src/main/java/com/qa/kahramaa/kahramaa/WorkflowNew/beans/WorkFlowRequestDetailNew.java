/*
 * Models one workflow request as Gson reads or writes it, with each private field bound to the
 * exact key in its @SerializedName. It carries the shared request data (task, process, step,
 * incident, staff, dates, approval, delegate, leave count, type and balance, request date),
 * leave-application contact details, exit-permit details and an attachment list. Every value is
 * stored as received and returned unchanged, and no date or number is parsed or checked. Because
 * it implements Serializable, the whole object can go through Java serialization, which at runtime
 * also needs each attachment element to be serializable.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carries the same 28 JSON keys as WorkflowAttendanceProcessList.WorkFlowRequestDetail. It lacks
 * that class's selection flag and date conversion and uses a different attachment type, so an
 * instance of one cannot be assigned to the other.
 */
public class WorkFlowRequestDetailNew implements Serializable {


    /**
     * The task identifier is text, while the incident and staff numbers below are ints.
     */
    @SerializedName("TaskID")
    private String TaskID;

    @SerializedName("ProcessDescription")
    private String ProcessDescription;

    @SerializedName("ProcessName")
    private String ProcessName;

    @SerializedName("StepName")
    private String StepName;

    /**
     * IncidentNo and StaffID are primitive ints. When the JSON omits either key, Gson leaves it at
     * 0, so a zero can mean a real 0 or no value at all.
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
     * The element type is the nested class of WorkflowProcessListWebResponse, not
     * WorkflowAttendanceProcessList.AttachmentDetail. A list built for one of them will not
     * compile as an argument to the other's setter.
     */
    @SerializedName("AttachmentFiles")
    private ArrayList<WorkflowProcessListWebResponse.AttachmentDetail> AttachmentFiles;


    /**
     * The start, end, request, travel and actual end dates are all raw strings. Nothing in this
     * class parses or compares them.
     */
    @SerializedName("StartDate")
    private String StartDate;

    @SerializedName("EndDate")
    private String EndDate;

    /**
     * IsApproved is text rather than a boolean, so callers decide approval by comparing its string
     * value.
     */
    @SerializedName("IsApproved")
    private String IsApproved;

    @SerializedName("DelegateStaffNo")
    private String DelegateStaffNo;

    /**
     * LeaveCount and LeaveBalance default to 0 when absent, like the other ints.
     */
    @SerializedName("LeaveCount")
    private int LeaveCount;

    /**
     * The key is spelled Leavetype with a lowercase t. Gson matches keys case-sensitively, so a
     * key written LeaveType would be ignored and the field left null.
     */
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

    /**
     * These leave-application strings stay null for any response that does not include their keys.
     */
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


    /**
     * The exit-permit type is stored as the raw text from the response, with no mapping to fixed
     * values.
     */
    @SerializedName("ExitPermitType")
    private String ExitPermitType;

    @SerializedName("TravelDate")
    private String TravelDate;



    @SerializedName("ActualEndDate")
    private String ActualEndDate;

    /**
     * Department name is declared after the exit-permit block but applies to any request type.
     */
    @SerializedName("DepartmentName")
    private String DepartmentName;


    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        TaskID = taskID;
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

    /**
     * Returns the stored list itself, so edits through it change this object's attachments. The
     * list is null when the key was absent.
     */
    public ArrayList<WorkflowProcessListWebResponse.AttachmentDetail> getAttachmentFiles() {
        return AttachmentFiles;
    }

    public void setAttachmentFiles(ArrayList<WorkflowProcessListWebResponse.AttachmentDetail> attachmentFiles) {
        AttachmentFiles = attachmentFiles;
    }

    public String getExitPermitType() {
        return ExitPermitType;
    }

    public void setExitPermitType(String exitPermitType) {
        ExitPermitType = exitPermitType;
    }

    public String getEmp_MobileNo() {
        return Emp_MobileNo;
    }

    public void setEmp_MobileNo(String emp_MobileNo) {
        Emp_MobileNo = emp_MobileNo;
    }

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

    public String getIsApproved() {
        return IsApproved;
    }

    public void setIsApproved(String isApproved) {
        IsApproved = isApproved;
    }

    public String getWType() {
        return WType;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is needed. Without it,
     * the assignment would only overwrite the parameter.
     */
    public void setWType(String WType) {
        this.WType = WType;
    }

    public String getDelegateStaffNo() {
        return DelegateStaffNo;
    }

    public void setDelegateStaffNo(String delegateStaffNo) {
        DelegateStaffNo = delegateStaffNo;
    }

    public String getTravelDate() {
        return TravelDate;
    }

    public void setTravelDate(String travelDate) {
        TravelDate = travelDate;
    }
}
