/*
 * Represents one previous-employment record from a response's Data array, with Gson matching
 * fields to JSON keys by annotation rather than by the lower-first Java names. FROM_DATE and
 * TO_DATE stay as raw strings, so the caller must parse them to order records or compute
 * durations.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetExpInfo {
    /**
     * Numeric key: Gson fails the parse on a value that is not an integer and leaves null when the
     * key is absent.
     */
    @SerializedName("T3SBN1")
    @Expose
    private Integer t3SBN1;
    @SerializedName("NAME")
    @Expose
    private String nAME;
    @SerializedName("POSITIONHELD")
    @Expose
    private String pOSITIONHELD;
    @SerializedName("COMPANY")
    @Expose
    private String cOMPANY;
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

    public String getPOSITIONHELD() {
        return pOSITIONHELD;
    }

    public void setPOSITIONHELD(String pOSITIONHELD) {
        this.pOSITIONHELD = pOSITIONHELD;
    }

    public String getCOMPANY() {
        return cOMPANY;
    }

    public void setCOMPANY(String cOMPANY) {
        this.cOMPANY = cOMPANY;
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
