/*
 * Holds one permission request as a plain mutable value object. It covers who asked (name,
 * department, staff number), when (start, end, date, month, duration), where the request sits in
 * the workflow (step, task and incident identifiers, check flag, reason), and hour counters for
 * official and personal allowance. Nothing is computed or validated here. Every value enters
 * through one of the two constructors or a setter and leaves unchanged through the matching
 * getter. Times, dates, month and duration are all kept as strings, so any parsing or arithmetic
 * is left to callers.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

public class WfPermissionDetails {

    /**
     * The fields have package-private access and no annotations, so code in the same package can
     * read or overwrite them directly without going through the setters.
     */
    String employeeName;
    String department;
    String startTime;
    String endTime;
    /**
     * Its accessors are getGetPermissionType and setGetPermissionType, which follow the field name
     * as it stands.
     */
    String getPermissionType;
    String getPermissionDate;
    boolean checkStatus;
    String stepName;
    String taskId;
    String incidentNo;
    String staffID;
    /**
     * This is a String, not an int, so a caller must parse it before any numeric comparison.
     */
    String monthInInt;
    String duration;
    /**
     * Only the long constructor fills the int counters from here down to officialTaken. The short
     * constructor leaves them at 0.
     */
    int official;
    int personal;
    int count;
    int balanceHours;
    boolean isAttachmentAvailable;
    String reason;
    /**
     * The short constructor leaves this flag and isAttachmentAvailable at false.
     */
    boolean isLowBalance;
    int personalTaken;
    int personalBalance;
    int officialTaken;


    /**
     * Takes all 23 values. The last three parameters run personalTaken, officialTaken,
     * personalBalance, which is not the field declaration order. For example, trailing arguments
     * 2, 5, 6 give personalTaken 2, officialTaken 5 and personalBalance 6. A caller that passes
     * them in field order swaps officialTaken and personalBalance.
     */
    public WfPermissionDetails(String employeeName, String department, String startTime, String endTime, String getPermissionType, String getPermissionDate, boolean checkStatus, String stepName, String taskId, String incidentNo, String staffID, String monthInInt, String duration,
                               int official, int personal, int count, int balanceHours, boolean isAttachmentAvailable, String reason, boolean isLowBalance, int personalTaken, int officialTaken, int personalBalance) {
        this.employeeName = employeeName;
        this.department = department;
        this.startTime = startTime;
        this.endTime = endTime;
        this.getPermissionType = getPermissionType;
        this.getPermissionDate = getPermissionDate;
        this.checkStatus = checkStatus;
        this.stepName = stepName;
        this.taskId = taskId;
        this.incidentNo = incidentNo;
        this.staffID = staffID;
        this.monthInInt = monthInInt;
        this.duration = duration;
        this.official = official;
        this.personal = personal;
        this.count = count;
        this.balanceHours = balanceHours;
        this.isAttachmentAvailable = isAttachmentAvailable;
        this.reason = reason;
        this.isLowBalance = isLowBalance;
        this.personalTaken = personalTaken;
        // Assignment is by name, so the differing parameter order above does not mix up the
        // fields.
        this.personalBalance = personalBalance;
        this.officialTaken = officialTaken;
    }

    /**
     * Sets the 14 text, identifier and status values only. Every int counter stays 0 and both
     * availability and balance flags stay false. Objects built this way report, for example,
     * getBalanceHours as 0 until setBalanceHours is called.
     */
    public WfPermissionDetails(String employeeName, String department, String startTime, String endTime, String getPermissionType, String getPermissionDate, boolean checkStatus, String stepName, String taskId, String incidentNo, String staffID, String monthInInt, String duration, String reason) {
        this.employeeName = employeeName;
        this.department = department;
        this.startTime = startTime;
        this.endTime = endTime;
        this.getPermissionType = getPermissionType;
        this.getPermissionDate = getPermissionDate;
        this.checkStatus = checkStatus;
        this.stepName = stepName;
        this.taskId = taskId;
        this.incidentNo = incidentNo;
        this.staffID = staffID;
        this.monthInInt = monthInInt;
        this.duration = duration;
        this.reason = reason;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGetPermissionType() {
        return getPermissionType;
    }

    public void setGetPermissionType(String getPermissionType) {
        this.getPermissionType = getPermissionType;
    }

    public String getGetPermissionDate() {
        return getPermissionDate;
    }

    public void setGetPermissionDate(String getPermissionDate) {
        this.getPermissionDate = getPermissionDate;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getIncidentNo() {
        return incidentNo;
    }

    public void setIncidentNo(String incidentNo) {
        this.incidentNo = incidentNo;
    }

    public String getStaffID() {
        return staffID;
    }

    public void setStaffID(String staffID) {
        this.staffID = staffID;
    }

    public String getMonthInInt() {
        return monthInInt;
    }

    public void setMonthInInt(String monthInInt) {
        this.monthInInt = monthInInt;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * The setter drops the is prefix (setAttachmentAvailable, and likewise setLowBalance).
     * JavaBean introspection therefore sees properties named attachmentAvailable and lowBalance.
     */
    public boolean isAttachmentAvailable() {
        return isAttachmentAvailable;
    }

    public void setAttachmentAvailable(boolean attachmentAvailable) {
        isAttachmentAvailable = attachmentAvailable;
    }

    public int getOfficial() {
        return official;
    }

    public void setOfficial(int official) {
        this.official = official;
    }

    public int getPersonal() {
        return personal;
    }

    public void setPersonal(int personal) {
        this.personal = personal;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getBalanceHours() {
        return balanceHours;
    }

    public void setBalanceHours(int balanceHours) {
        this.balanceHours = balanceHours;
    }

    public boolean isLowBalance() {
        return isLowBalance;
    }

    public void setLowBalance(boolean lowBalance) {
        isLowBalance = lowBalance;
    }

    public int getPersonalTaken() {
        return personalTaken;
    }

    public void setPersonalTaken(int personalTaken) {
        this.personalTaken = personalTaken;
    }

    public int getOfficialTaken() {
        return officialTaken;
    }

    public void setOfficialTaken(int officialTaken) {
        this.officialTaken = officialTaken;
    }

    public int getPersonalBalance() {
        return personalBalance;
    }

    public void setPersonalBalance(int personalBalance) {
        this.personalBalance = personalBalance;
    }
}
