/*
 * Represents one leave record from a response's Data array, with Gson filling each field from its
 * annotated key. The class is Serializable for Java serialization. Dates stay raw strings, while
 * DURATION and LRAN8 are read as Double.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetLeaveInfo implements Serializable {
    @SerializedName("DESCRIPTION")
    @Expose
    private String dESCRIPTION;
    @SerializedName("FROMDATE")
    @Expose
    private String fROMDATE;
    /**
     * The annotation must match the response key exactly, here TOIDATE rather than the TO_DATE
     * used by the education record, or this field stays null.
     */
    @SerializedName("TOIDATE")
    @Expose
    private String tOIDATE;
    /**
     * A Double, so a duration of 1.5 keeps its fraction, and a caller that shows whole days must
     * round or format it.
     */
    @SerializedName("DURATION")
    @Expose
    private Double dURATION;
    @SerializedName("FLAG")
    @Expose
    private String fLAG;
    @SerializedName("LRAN8")
    @Expose
    private Double lRAN8;

    public Double getLRAN8() {
        return lRAN8;
    }

    public void setLRAN8(Double lRAN8) {
        this.lRAN8 = lRAN8;
    }

    public String getDESCRIPTION() {
        return dESCRIPTION;
    }

    public void setDESCRIPTION(String dESCRIPTION) {
        this.dESCRIPTION = dESCRIPTION;
    }

    public String getFROMDATE() {
        return fROMDATE;
    }

    public void setFROMDATE(String fROMDATE) {
        this.fROMDATE = fROMDATE;
    }

    public String getTOIDATE() {
        return tOIDATE;
    }

    public void setTOIDATE(String tOIDATE) {
        this.tOIDATE = tOIDATE;
    }

    public Double getDURATION() {
        return dURATION;
    }

    public void setDURATION(Double dURATION) {
        this.dURATION = dURATION;
    }

    public String getFLAG() {
        return fLAG;
    }

    public void setFLAG(String fLAG) {
        this.fLAG = fLAG;
    }
}
