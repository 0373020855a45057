/*
 * A Gson model of an attendance summary payload. It holds a list of daily transactions and one of
 * permissions, summary values such as training, leave, late, early, absent and average, and
 * day-level fields such as legend, date and several hour totals. Each field is bound to a JSON key
 * by @SerializedName and exposed through plain getters and setters. Values stay as the server's
 * strings, with no parsing or validation here. The class implements Serializable, and so does the
 * envelope that carries it.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendanceSummaryWebResponse implements Serializable {

    /**
     * The key here is lowercase "errorCode", while the envelope uses "ErrorCode". Gson matches
     * names case-sensitively, so the two fields come from different keys.
     */
    @SerializedName("errorCode")
    @Expose
    private String errorCode;

    /**
     * A boxed Boolean stays null when the key is missing, so unboxing it without a check would
     * throw.
     */
    @SerializedName("HasRows")
    @Expose
    private Boolean hasRows;

    @SerializedName("ErrorDesc")
    @Expose
    private String errorDesc;

    /**
     * Starts as an empty list, so a payload without the "Transaction" key yields empty rather than
     * null when Gson builds the object through its no-arg constructor.
     */
    @SerializedName("Transaction")
    @Expose
    private ArrayList<TransactionBean> transaction = new ArrayList<>();

    @SerializedName("Training")
    @Expose
    private String training;

    @SerializedName("Leave")
    @Expose
    private String leave;

    @SerializedName("Late")
    @Expose
    private String late;

    /**
     * Bound to a lowercase key, unlike most fields, and likewise starts empty when the key is
     * missing.
     */
    @SerializedName("permissions")
    @Expose
    private ArrayList<PermissionsBean> permissions = new ArrayList<>();

    @SerializedName("Average")
    @Expose
    private String average;

    @SerializedName("Absent")
    @Expose
    private String absent;

    @SerializedName("AttendanceStatusEn")
    @Expose
    private String attendanceStatusEn;

    @SerializedName("AttendanceStatusAr")
    @Expose
    private String attendanceStatusAr;

    @SerializedName("Early")
    @Expose
    private String early;

    @SerializedName("EmployeeNumber")
    @Expose
    private String employeeNumber;

    /**
     * The English legend comes from the unsuffixed "Legend" key and the Arabic one from
     * "LegendAR". The day name below follows the same pairing, with "TransDay" for English and
     * "TransDayAR" for Arabic.
     */
    @SerializedName("Legend")
    @Expose
    private String legendEN;

    @SerializedName("LegendAR")
    @Expose
    private String legendAR;

    @SerializedName("TotalWorkingHours")
    @Expose
    private String totalWorkingHours;

    @SerializedName("TransDay")
    @Expose
    private String transDayEN;

    @SerializedName("TransDayAR")
    @Expose
    private String transDayAR;

    @SerializedName("TransDate")
    @Expose
    private String transDate;

    @SerializedName("AppliedPermissionHours")
    @Expose
    private String appliedPermissionHours;

    /**
     * Like the other hour fields, this is kept as server text, and its format is not checked here.
     */
    @SerializedName("TotalWorkingHoursWithPermission")
    @Expose
    private String totalWorkingHoursWithPermission;

    /**
     * Holds the color text as sent. Nothing in this class parses it or converts it into a color
     * value.
     */
    @SerializedName("StatusColor")
    @Expose
    private String statusColor;

    @SerializedName("ActualHours")
    @Expose
    private String actualHours;

    @SerializedName("ConsideredHours")
    @Expose
    private String consideredHours;

    /**
     * A single nested object is read from "AttendancePaidDetails" into this field, not a list.
     */
    @SerializedName("AttendancePaidDetails")
    @Expose
    private OfficialWorkingHrsBean officialWorkingHrsBeans;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public Boolean getHasRows() {
        return hasRows;
    }

    public void setHasRows(Boolean hasRows) {
        this.hasRows = hasRows;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getAttendanceStatusEn() {
        return attendanceStatusEn;
    }

    public void setAttendanceStatusEn(String attendanceStatusEn) {
        this.attendanceStatusEn = attendanceStatusEn;
    }

    public String getAttendanceStatusAr() {
        return attendanceStatusAr;
    }

    public void setAttendanceStatusAr(String attendanceStatusAr) {
        this.attendanceStatusAr = attendanceStatusAr;
    }

    public String getEarly() {
        return early;
    }

    public void setEarly(String early) {
        this.early = early;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getTraining() {
        return training;
    }

    public void setTraining(String training) {
        this.training = training;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show up in this object.
     */
    public ArrayList<TransactionBean> getTransaction() {
        return transaction;
    }

    /**
     * Replaces the list reference. Passing null here removes the empty-list default.
     */
    public void setTransaction(ArrayList<TransactionBean> transaction) {
        this.transaction = transaction;
    }

    public ArrayList<PermissionsBean> getPermissions() {
        return permissions;
    }

    public void setPermissions(ArrayList<PermissionsBean> permissions) {
        this.permissions = permissions;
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

    public String getTotalWorkingHours() {
        return totalWorkingHours;
    }

    public void setTotalWorkingHours(String totalWorkingHours) {
        this.totalWorkingHours = totalWorkingHours;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransDayEN() {
        return transDayEN;
    }

    public void setTransDayEN(String transDayEN) {
        this.transDayEN = transDayEN;
    }

    public String getTransDayAR() {
        return transDayAR;
    }

    public void setTransDayAR(String transDayAR) {
        this.transDayAR = transDayAR;
    }

    public String getTotalWorkingHoursWithPermission() {
        return totalWorkingHoursWithPermission;
    }

    public void setTotalWorkingHoursWithPermission(String totalWorkingHoursWithPermission) {
        this.totalWorkingHoursWithPermission = totalWorkingHoursWithPermission;
    }

    /**
     * Null when "AttendancePaidDetails" is missing from the payload.
     */
    public OfficialWorkingHrsBean getOfficialWorkingHrsBeans() {
        return officialWorkingHrsBeans;
    }

    public void setOfficialWorkingHrsBeans(OfficialWorkingHrsBean officialWorkingHrsBeans) {
        this.officialWorkingHrsBeans = officialWorkingHrsBeans;
    }

    public String getAppliedPermissionHours() {
        return appliedPermissionHours;
    }

    public void setAppliedPermissionHours(String appliedPermissionHours) {
        this.appliedPermissionHours = appliedPermissionHours;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getActualHours() {
        return actualHours;
    }

    public void setActualHours(String actualHours) {
        this.actualHours = actualHours;
    }

    public String getConsideredHours() {
        return consideredHours;
    }

    public void setConsideredHours(String consideredHours) {
        this.consideredHours = consideredHours;
    }
}
