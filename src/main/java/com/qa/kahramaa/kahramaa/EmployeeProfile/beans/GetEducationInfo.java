/*
 * Represents one education record from a response's Data array, read by Gson through the key named
 * in each @SerializedName rather than through the lower-first field names. Dates and text stay as
 * strings, while T3SBN1 is numeric and QUALIFICATION has no fixed type.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetEducationInfo {
    /**
     * Because this is an Integer, a JSON value with a fractional part makes the whole Gson parse
     * fail, while null or a missing key gives null.
     */
    @SerializedName("T3SBN1")
    @Expose
    private Integer t3SBN1;
    @SerializedName("NAME")
    @Expose
    private String nAME;
    /**
     * Typed Object, so Gson picks the Java type from the JSON itself: a String for text, a Double
     * for any number, a Map or List for nested data, or null.
     */
    @SerializedName("QUALIFICATION")
    @Expose
    private Object qUALIFICATION;
    @SerializedName("MAJOR")
    @Expose
    private String mAJOR;
    @SerializedName("INSTITUTE")
    @Expose
    private String iNSTITUTE;
    @SerializedName("FROM_DATE")
    @Expose
    private String fROMDATE;
    @SerializedName("TO_DATE")
    @Expose
    private String tODATE;

    public Integer getT3SBN1() {
        return t3SBN1;
    }

    public void setT3SBN1(Integer t3SBN1) {
        this.t3SBN1 = t3SBN1;
    }

    public String getNAME() {
        return nAME;
    }

    public void setNAME(String nAME) {
        this.nAME = nAME;
    }

    public Object getQUALIFICATION() {
        return qUALIFICATION;
    }

    public void setQUALIFICATION(Object qUALIFICATION) {
        this.qUALIFICATION = qUALIFICATION;
    }

    public String getMAJOR() {
        return mAJOR;
    }

    public void setMAJOR(String mAJOR) {
        this.mAJOR = mAJOR;
    }

    public String getINSTITUTE() {
        return iNSTITUTE;
    }

    public void setINSTITUTE(String iNSTITUTE) {
        this.iNSTITUTE = iNSTITUTE;
    }

    public String getFROMDATE() {
        return fROMDATE;
    }

    public void setFROMDATE(String fROMDATE) {
        this.fROMDATE = fROMDATE;
    }

    public String getTODATE() {
        return tODATE;
    }

    public void setTODATE(String tODATE) {
        this.tODATE = tODATE;
    }
}
