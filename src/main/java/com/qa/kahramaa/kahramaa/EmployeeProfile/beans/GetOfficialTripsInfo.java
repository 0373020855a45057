/*
 * Represents one official trip from a response's Data array, with Gson mapping each annotated key
 * onto its matching field. The class is Serializable for Java serialization. Only T3SBN1 is
 * numeric; the dates, destination and day count are kept as strings.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetOfficialTripsInfo implements Serializable {
    @SerializedName("T3SBN1")
    @Expose
    private Integer t3SBN1;
    @SerializedName("TRIP_TYPE")
    @Expose
    private String tRIPTYPE;
    @SerializedName("FROM_DATE")
    @Expose
    private String fROMDATE;
    @SerializedName("TO_DATE")
    @Expose
    private String tODATE;
    /**
     * A String even though it holds a day count, so arithmetic needs
     * Integer.parseInt(getNODAYS()). That call throws NumberFormatException on null or on text
     * such as "3.5".
     */
    @SerializedName("NO_DAYS")
    @Expose
    private String nODAYS;
    @SerializedName("TRIPTO")
    @Expose
    private String tRIPTO;

    public Integer getT3SBN1() {
        return t3SBN1;
    }

    public void setT3SBN1(Integer t3SBN1) {
        this.t3SBN1 = t3SBN1;
    }

    public String getTRIPTYPE() {
        return tRIPTYPE;
    }

    public void setTRIPTYPE(String tRIPTYPE) {
        this.tRIPTYPE = tRIPTYPE;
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

    public String getNODAYS() {
        return nODAYS;
    }

    public void setNODAYS(String nODAYS) {
        this.nODAYS = nODAYS;
    }

    public String getTRIPTO() {
        return tRIPTO;
    }

    public void setTRIPTO(String tRIPTO) {
        this.tRIPTO = tRIPTO;
    }
}
