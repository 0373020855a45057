/*
 * Holds one attendance-justification or permission request row. It covers the employee, permission
 * type and date, start and end times, the workflow step, task and incident, plus hour counts and
 * averages. Three constructors fill different subsets of the fields, and any field a constructor
 * skips keeps its Java default: null for Strings, 0 for ints and false for booleans. Callers
 * should know which constructor built an instance before trusting a field. The accessors only read
 * and write, with no checks or conversions.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

public class WfJustificationDetails {
    String employeeName;
    String department;
    String startTime;
    String endTime;
    /**
     * This field's own name begins with "get", so its accessors become getGetPermissionType and
     * setGetPermissionType.
     */
    String getPermissionType;
    String getPermissionDate;
    boolean checkStatus;
    String stepName;
    String taskId;
    String incidentNo;
    String staffID;
    String monthInInt;
    String duration;
    /**
     * reason is set only by the fifteen-argument constructor; the other two set permissionReason
     * instead, so each instance normally has just one of the two filled.
     */
    String reason;

    /**
     * These four counts are set by the twenty- and twenty-two-argument constructors. After the
     * fifteen-argument one, each reads 0, which looks the same as a real zero.
     */
    int official;
    int personal;
    int count;
    int balanceHours;

    /**
     * The accessor is isAttachmentAvailable() and the setter is setAttachmentAvailable, while the
     * matching constructor parameter is named isAttachment.
     */
    boolean isAttachmentAvailable;

    /**
     * The two averages are filled only by the twenty-two-argument constructor and stay null
     * otherwise.
     */
    String avgWithoutPermission;
    String avgWithPermission;
    String permissionReason;

    /**
     * requestID is an int in every constructor, unlike the String ids above, so a missing id
     * cannot be told apart from 0.
     */
    int requestID;

    /**
     * Sets every field except reason and the two averages. For example, getReason() and
     * getAvgWithPermission() both return null on an instance built here.
     */
    public WfJustificationDetails(String employeeName, String department, String startTime, String endTime,
                                  String getPermissionType, String getPermissionDate, boolean checkStatus,
                                  String stepName, String taskId, String incidentNo, String staffID,
                                  String monthInInt, String duration, int official, int personal,
                                  int count, int balanceHours, boolean isAttachment, String permissionReason,
                                  int requestID) {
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
        this.isAttachmentAvailable = isAttachment;
        this.permissionReason = permissionReason;
        this.requestID = requestID;
    }

    /**
     * Matches the twenty-argument constructor and also takes the two averages, placed just before
     * permissionReason, so the positions of the later arguments shift by two compared with that
     * constructor.
     */
    public WfJustificationDetails(String employeeName, String department, String startTime, String endTime,
                                  String getPermissionType, String getPermissionDate, boolean checkStatus,
                                  String stepName, String taskId, String incidentNo, String staffID,
                                  String monthInInt, String duration, int official, int personal,
                                  int count, int balanceHours, boolean isAttachment, String avgWithoutPermission,
                                  String avgWithPermission, String permissionReason, int requestID) {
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
        this.isAttachmentAvailable = isAttachment;
        this.avgWithoutPermission = avgWithoutPermission;
        this.avgWithPermission = avgWithPermission;
        this.permissionReason = permissionReason;
        this.requestID = requestID;
    }

    /**
     * Sets only the identifying, timing and step fields plus reason. official, personal, count and
     * balanceHours read 0, isAttachmentAvailable reads false, and permissionReason and both
     * averages read null.
     */
    public WfJustificationDetails(String employeeName, String department, String startTime, String endTime,
                                  String getPermissionType, String getPermissionDate, boolean checkStatus,
                                  String stepName, String taskId, String incidentNo, String staffID,
                                  String monthInInt, String duration,String Reason,int requestID) {
        // The three constructors each repeat their assignments instead of chaining, so a new field
        // must be wired into each one that should set it.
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
        this.reason = Reason;
        this.requestID = requestID;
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

    public String getAvgWithoutPermission() {
        return avgWithoutPermission;
    }

    public void setAvgWithoutPermission(String avgWithoutPermission) {
        this.avgWithoutPermission = avgWithoutPermission;
    }

    public String getAvgWithPermission() {
        return avgWithPermission;
    }

    public void setAvgWithPermission(String avgWithPermission) {
        this.avgWithPermission = avgWithPermission;
    }

    public String getPermissionReason() {
        return permissionReason;
    }

    public void setPermissionReason(String permissionReason) {
        this.permissionReason = permissionReason;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }
}
