/*
 * Holds one record of working-hour figures. Gson fills it from the JSON keys named in each
 * @SerializedName, and a Gson that honours @Expose will read every field here. All values stay as
 * strings, so any arithmetic on hours needs parsing by the caller.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfficialWorkingHrsBean implements Serializable {

    @SerializedName("OfficialWorkingHours")
    @Expose
    private String officialWorkingHours;

    @SerializedName("TodayTotalHours")
    @Expose
    private String todayTotalHours;

    @SerializedName("TodayPaidHours")
    @Expose
    private String todayPaidHours;

    /**
     * This key is lower camel case, unlike its PascalCase neighbours, and it must match the JSON
     * exactly or the field stays null.
     */
    @SerializedName("employeeShiftCode")
    @Expose
    private String employeeShiftCode;

    /**
     * These accessors come before the field they read, which Java allows; Gson maps the field by
     * its annotation wherever it is declared.
     */
    public String getScholarship() {
        return scholarship;
    }

    public void setScholarship(String scholarship) {
        this.scholarship = scholarship;
    }

    @SerializedName("Scholarship")
    @Expose
    private String scholarship;

    public String getOfficialWorkingHours() {
        return officialWorkingHours;
    }

    public void setOfficialWorkingHours(String officialWorkingHours) {
        this.officialWorkingHours = officialWorkingHours;
    }

    public String getTodayTotalHours() {
        return todayTotalHours;
    }

    public void setTodayTotalHours(String todayTotalHours) {
        this.todayTotalHours = todayTotalHours;
    }

    public String getTodayPaidHours() {
        return todayPaidHours;
    }

    public void setTodayPaidHours(String todayPaidHours) {
        this.todayPaidHours = todayPaidHours;
    }

    public String getEmployeeShiftCode() {
        return employeeShiftCode;
    }

    public void setEmployeeShiftCode(String employeeShiftCode) {
        this.employeeShiftCode = employeeShiftCode;
    }

}
