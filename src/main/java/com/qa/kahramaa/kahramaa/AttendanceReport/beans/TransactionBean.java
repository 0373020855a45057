/*
 * Carries one attendance transaction for a day: check-in and check-out stamps, hours, legend text,
 * a status colour and shift bounds. Gson fills it from PascalCase JSON keys. Every value is kept
 * as a string. AttendanceDetailFragment passes an instance through a Bundle, which is why it is
 * Serializable. That fragment also parses CheckIn with the pattern yyyy-MM-dd'T'HH:mm:ss.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionBean implements Serializable {

    @SerializedName("TransDate")
    @Expose
    private String transdate;

    /**
     * AttendanceDetailFragment reads this to pick the day whose detail it requests. If it is null,
     * empty or unparseable, that request carries an empty date.
     */
    @SerializedName("CheckIn")
    @Expose
    private String checkIn;

    @SerializedName("CheckOut")
    @Expose
    private String checkOut;

    @SerializedName("TotalHours")
    @Expose
    private String totalHours;

    /**
     * The English legend is read from the key "Legend", not "LegendEN". Only the Arabic variant
     * carries a language suffix in the JSON.
     */
    @SerializedName("Legend")
    @Expose
    private String legendEN;

    @SerializedName("LegendAR")
    @Expose
    private String legendAR;

    /**
     * The colour arrives as a string, and this class does not check or convert it.
     */
    @SerializedName("StatusColor")
    @Expose
    private String statusColor;

    @SerializedName("MinimumHoursRequired")
    @Expose
    private String minimumHoursRequired;

    /**
     * The key "WorkingDay" maps to workingDate here, just as it does in PermissionsBean.
     */
    @SerializedName("WorkingDay")
    @Expose
    private String workingDate;

    @SerializedName("ShiftStartTime")
    @Expose
    private String shiftStartTime;

    @SerializedName("ShiftEndTime")
    @Expose
    private String shiftEndTime;

    public String getCheckIn() {
        return checkIn;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public String getTransdate() {
        return transdate;
    }

    public void setTransdate(String transdate) {
        this.transdate = transdate;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public String getLegendEN() {
        return legendEN;
    }

    public void setLegendEN(String legendEN) {
        this.legendEN = legendEN;
    }

    public String getLegendAR() {
        return legendAR;
    }

    public void setLegendAR(String legendAR) {
        this.legendAR = legendAR;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getMinimumHoursRequired() {
        return minimumHoursRequired;
    }

    /**
     * The parameter is named minimumHours, but it sets minimumHoursRequired, which maps to the key
     * "MinimumHoursRequired".
     */
    public void setMinimumHoursRequired(String minimumHours) {
        this.minimumHoursRequired = minimumHours;
    }


    public String getWorkingDate() {
        return workingDate;
    }

    public void setWorkingDate(String workingDate) {
        this.workingDate = workingDate;
    }

    public String getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(String shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public String getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(String shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }
}
