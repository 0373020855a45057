package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

/**
 * One overtime request in the workflow inbox, built from a pending "O" or "Z" request. type is the
 * request's overtime description ("Cash" or days), incidentNo the process number (the incident
 * number before its first "."), and checkStatus whether it is selected for approval or rejection.
 */
public class OvertimeDetails {
    String taskId;
    String stepName;
    String employeeName;
    String departName;
    String month;
    String year;
    String type;
    String amount;
    boolean checkStatus;
    String justification;
    String incidentNo;
    String staffID;
    String otaAmount;

    public OvertimeDetails(String taskId, String stepName, String employeeName, String departName, String month,
                           String year, String type, String amount, boolean checkStatus, String justification,
                           String incidentNo, String staffID, String otaAmount) {
        this.taskId = taskId;
        this.stepName = stepName;
        this.employeeName = employeeName;
        this.departName = departName;
        this.month = month;
        this.year = year;
        this.type = type;
        this.amount = amount;
        this.checkStatus = checkStatus;
        this.justification = justification;
        this.incidentNo = incidentNo;
        this.staffID = staffID;
        this.otaAmount = otaAmount;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getStepName() {
        return stepName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getDepartName() {
        return departName;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getJustification() {
        return justification;
    }

    public String getIncidentNo() {
        return incidentNo;
    }

    public String getStaffID() {
        return staffID;
    }

    public String getOtaAmount() {
        return otaAmount;
    }
}
