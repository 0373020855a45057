package com.qa.kahramaa.kahramaa.Permissions.beans;

/**
 * One row of the permission history: date, formatted duration, type name, status as shown, the
 * server's English status (which picks the row colour) and the working day.
 */
public class BeanPermissionHistoryList {
    private String date;
    private String duration;
    private String type;
    private String status;
    private String statusEn;
    private String workingDay;

    public BeanPermissionHistoryList(String date, String duration, String type, String status, String statusEn, String workingDay) {
        this.date = date;
        this.duration = duration;
        this.type = type;
        this.status = status;
        this.statusEn = statusEn;
        this.workingDay = workingDay;
    }

    public String getDuration() {
        return duration;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusEn() {
        return statusEn;
    }

    public String getWorkingDay() {
        return workingDay;
    }
}
