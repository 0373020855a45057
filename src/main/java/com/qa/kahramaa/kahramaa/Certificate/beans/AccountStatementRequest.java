/*
 * Carries the parameters of an account statement request: qid, parent number, a from and to date,
 * and language. Gson maps each field to the JSON key in its @SerializedName, and the class
 * implements Serializable.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountStatementRequest implements Serializable {

    @SerializedName("QID")
    private String qid;
    @SerializedName("ParentNumber")
    private String parentNumber;
    @SerializedName("FromDate")
    private String fromDate;
    @SerializedName("ToDate")
    private String toDate;
    @SerializedName("Language")
    private String language;

    /**
     * All five arguments are Strings, so swapping two of them still compiles; the order here is
     * qid, parentNumber, fromDate, toDate, language. The dates are stored exactly as passed, and
     * no format is checked.
     */
    public AccountStatementRequest(String qid, String parentNumber, String fromDate, String toDate, String language) {
        this.qid = qid;
        this.parentNumber = parentNumber;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.language = language;
    }

    /**
     * getCustomerNumber and setCustomerNumber read and write the qid field, whose JSON key is
     * "QID".
     */
    public String getCustomerNumber() {
        return qid;
    }

    public void setCustomerNumber(String qid) {
        this.qid = qid;
    }

    public String getParentNumber() {
        return parentNumber;
    }

    public void setParentNumber(String parentNumber) {
        this.parentNumber = parentNumber;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
