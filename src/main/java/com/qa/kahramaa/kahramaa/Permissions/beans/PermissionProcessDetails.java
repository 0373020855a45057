/*
 * Holds one permission request, with staff and department details, the requested date range and
 * hours, balances, times, comments, attachments and working-time averages, in a shape Gson can map
 * to and from JSON. Each field carries a @SerializedName, so the JSON keys come from those
 * annotations rather than from the Java field names. The constructor fills every field at once,
 * and the getters and setters then read or replace single values. Instances are grouped into lists
 * by PermissionProcessListBulkBean.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Every value except the attachment list is kept as a String, so dates, times, hours and balances
 * are never parsed or checked here.
 */
public class PermissionProcessDetails {

    @SerializedName("StaffName")
    private String staffName;
    @SerializedName("StaffID")
    private String staffID;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("Department")
    private String department;
    @SerializedName("RequestType")
    private String requestType;
    @SerializedName("PermissionDate")
    private String permissionDate;
    /**
     * The key spells "to" in lower case, and Gson matches keys by exact case by default, so the
     * JSON must use this same spelling.
     */
    @SerializedName("PermissiontoDate")
    private String permissiontoDate;
    /**
     * The hours and the two balances below are plain strings, so any arithmetic or comparison on
     * them needs the caller to parse them first.
     */
    @SerializedName("PermissionHour")
    private String permissionHour;
    @SerializedName("RemBalance")
    private String remBalance;
    @SerializedName("Balance")
    private String balance;
    @SerializedName("FromTime")
    private String fromTime;
    @SerializedName("ToTime")
    private String toTime;
    @SerializedName("Comments")
    private String comments;
    /**
     * The flag is held as a String, not a boolean, so callers compare its text rather than test it
     * as true or false.
     */
    @SerializedName("IsException")
    private String isException;
    /**
     * This is the only key in lower case, so it must be written "source" in the JSON.
     */
    @SerializedName("source")
    private String source;
    /**
     * The list stays null when the "Attachments" key is missing from parsed JSON or null is passed
     * to the constructor.
     */
    @SerializedName("Attachments")
    private ArrayList<PermissionAttachments> permissionAttachments;
    @SerializedName("Section")
    private String section;
    /**
     * These two fields start with a capital letter, so their setters assign them without "this."
     * because the parameter names differ in case.
     */
    @SerializedName("AvgActual")
    private String AvgActual;
    @SerializedName("AvgTotal")
    private String AvgTotal;
    @SerializedName("WorkingDate")
    private String workingDate;

    /**
     * Takes twenty positional arguments in field order, nineteen of them Strings, so swapping two
     * neighbouring arguments still compiles but stores values in the wrong fields. The attachment
     * list is stored as the same reference that was passed in.
     */
    public  PermissionProcessDetails(String staffName, String staffID, String userName, String department, String requestType, String permissionDate, String permissiontoDate, String permissionHour, String remBalance, String balance, String fromTime, String toTime, String comments, String isException, String source, ArrayList<PermissionAttachments> permissionAttachments, String section, String AvgActual, String AvgTotal, String workingDate){
        this.staffName = staffName;
        this.staffID = staffID;
        this.userName = userName;
        this.department = department;
        this.requestType = requestType;
        this.permissionDate = permissionDate;
        this.permissiontoDate = permissiontoDate;
        this.permissionHour = permissionHour;
        this.remBalance = remBalance;
        this.balance = balance;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.comments = comments;
        this.isException = isException;
        this.source = source;
        this.permissionAttachments = permissionAttachments;
        this.section  = section;
        this.AvgActual = AvgActual;
        this.AvgTotal = AvgTotal;
        this.workingDate = workingDate;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffID() {
        return staffID;
    }

    public void setStaffID(String staffID) {
        this.staffID = staffID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getPermissionDate() {
        return permissionDate;
    }

    public void setPermissionDate(String permissionDate) {
        this.permissionDate = permissionDate;
    }

    public String getPermissiontoDate() {
        return permissiontoDate;
    }

    public void setPermissiontoDate(String permissiontoDate) {
        this.permissiontoDate = permissiontoDate;
    }

    public String getPermissionHour() {
        return permissionHour;
    }

    public void setPermissionHour(String permissionHour) {
        this.permissionHour = permissionHour;
    }

    public String getRemBalance() {
        return remBalance;
    }

    public void setRemBalance(String remBalance) {
        this.remBalance = remBalance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object.
     */
    public ArrayList<PermissionAttachments> getPermissionAttachments() {
        return permissionAttachments;
    }

    public void setPermissionAttachments(ArrayList<PermissionAttachments> permissionAttachments) {
        this.permissionAttachments = permissionAttachments;
    }

    public String getIsException() {
        return isException;
    }

    public void setIsException(String isException) {
        this.isException = isException;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getAvgActual() {
        return AvgActual;
    }

    public void setAvgActual(String avgActual) {
        AvgActual = avgActual;
    }

    public String getAvgTotal() {
        return AvgTotal;
    }

    public void setAvgTotal(String avgTotal) {
        AvgTotal = avgTotal;
    }

    public String getWorkingDate() {
        return workingDate;
    }

    public void setWorkingDate(String workingDate) {
        this.workingDate = workingDate;
    }


}
