/*
 * An older Gson model of the attendance summary payload. It has a transaction list, summary
 * strings for training, leave, late, average, absent and early, the employee number, the English
 * and Arabic legend and day names, the date and total working hours. Compared with
 * AttendanceSummaryWebResponse, it lacks permissions, the attendance status, applied and permitted
 * hours, status color, actual and considered hours, and the paid-details object. Values are kept
 * as server strings through plain getters and setters.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendanceSummaryWebResponseOld implements Serializable {

    /**
     * Lowercase "errorCode" is a different JSON key from the envelope's "ErrorCode", since Gson
     * matches names case-sensitively.
     */
    @SerializedName("errorCode")
    @Expose
    private String errorCode;

    /**
     * Null when the key is missing, so check it before unboxing.
     */
    @SerializedName("HasRows")
    @Expose
    private Boolean hasRows;

    @SerializedName("ErrorDesc")
    @Expose
    private String errorDesc;

    /**
     * Starts empty, so a payload without "Transaction" gives an empty list instead of null when
     * Gson uses the no-arg constructor.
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

    @SerializedName("Average")
    @Expose
    private String average;

    @SerializedName("Absent")
    @Expose
    private String absent;

    @SerializedName("Early")
    @Expose
    private String early;

    @SerializedName("EmployeeNumber")
    @Expose
    private String employeeNumber;

    /**
     * The English legend is read from the unsuffixed "Legend" key, and the Arabic one from
     * "LegendAR".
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

    /**
     * The English day name comes from "TransDay" and the Arabic one from "TransDayAR".
     */
    @SerializedName("TransDay")
    @Expose
    private String transDayEN;

    @SerializedName("TransDayAR")
    @Expose
    private String transDayAR;

    @SerializedName("TransDate")
    @Expose
    private String transDate;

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
     * Returns the live list, so a caller's edits change this object.
     */
    public ArrayList<TransactionBean> getTransaction() {
        return transaction;
    }

    /**
     * Replaces the list reference. A null argument removes the empty default.
     */
    public void setTransaction(ArrayList<TransactionBean> transaction) {
        this.transaction = transaction;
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

}
