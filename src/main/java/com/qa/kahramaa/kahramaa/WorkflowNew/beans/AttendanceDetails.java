/*
 * Carries one employee's attendance figures for a given month and year, together with the workflow
 * step, task and incident it belongs to. Every value is supplied to the single constructor and
 * kept exactly as given. None of the values are parsed, checked or derived from one another. The
 * class has plain getters and setters with no JSON key mapping.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

public class AttendanceDetails {
    /**
     * Fields have package access, so other classes in this package can read or change them
     * directly without going through the setters.
     */
    String employeeName;
    String department;
    String month;
    String year;
    /**
     * The average and absent values stay as raw text; nothing here turns them into numbers or
     * checks them against averageText and absentText.
     */
    String average;
    String absent;
    /**
     * checkStatus is the only primitive field, so it can never be null, unlike every other field
     * here.
     */
    boolean checkStatus;
    String averageText;
    String absentText;
    String stepName;
    String taskId;
    String incidentNo;
    String staffID;
    /**
     * monthInInt is a second String beside month and nothing converts between the two, so callers
     * must keep them consistent. For example, "March" with "3".
     */
    String monthInInt;

    /**
     * Arguments are positional and thirteen of the fourteen are Strings, so passing two of them in
     * the wrong order still compiles and silently stores the values under the wrong fields.
     */
    public AttendanceDetails(String employeeName, String department, String month, String year, String average, String absent, boolean checkStatus, String averageText, String absentText, String stepName, String taskId, String incidentNo, String staffID, String monthInInt) {
        this.employeeName = employeeName;
        this.department = department;
        this.month = month;
        this.year = year;
        this.average = average;
        this.absent = absent;
        this.checkStatus = checkStatus;
        this.averageText = averageText;
        this.absentText = absentText;
        this.stepName = stepName;
        this.taskId = taskId;
        this.incidentNo = incidentNo;
        this.staffID = staffID;
        this.monthInInt = monthInInt;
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

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getAbsentText() {
        return absentText;
    }

    public void setAbsentText(String absentText) {
        this.absentText = absentText;
    }

    public String getAverageText() {
        return averageText;
    }

    public void setAverageText(String averageText) {
        this.averageText = averageText;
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
}
