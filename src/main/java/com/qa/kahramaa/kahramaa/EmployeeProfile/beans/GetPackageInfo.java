/*
 * Holds one package row that Gson fills by matching each field's @SerializedName to the upper-case
 * JSON keys, such as BANK_NAME to bANKNAME; the getters and setters only read and write those
 * fields.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPackageInfo {

    @SerializedName("STAFFNO")
    @Expose
    private String sTAFFNO;
    @SerializedName("NAME")
    @Expose
    private String nAME;
    @SerializedName("SALARYGRADE")
    @Expose
    private String sALARYGRADE;
    @SerializedName("BANK_NAME")
    @Expose
    private String bANKNAME;
    @SerializedName("BANK_ACCOUNT")
    @Expose
    private String bANKACCOUNT;
    @SerializedName("PACKAGE_ITEM")
    @Expose
    private String pACKAGEITEM;
    /**
     * Boxed Double, so a missing or null AMOUNT key leaves it null, and a caller that unboxes it
     * must check first.
     */
    @SerializedName("AMOUNT")
    @Expose
    private Double aMOUNT;

    public String getSTAFFNO() {
        return sTAFFNO;
    }

    public void setSTAFFNO(String sTAFFNO) {
        this.sTAFFNO = sTAFFNO;
    }

    public String getNAME() {
        return nAME;
    }

    public void setNAME(String nAME) {
        this.nAME = nAME;
    }

    public String getSALARYGRADE() {
        return sALARYGRADE;
    }

    public void setSALARYGRADE(String sALARYGRADE) {
        this.sALARYGRADE = sALARYGRADE;
    }

    public String getBANKNAME() {
        return bANKNAME;
    }

    public void setBANKNAME(String bANKNAME) {
        this.bANKNAME = bANKNAME;
    }

    public String getBANKACCOUNT() {
        return bANKACCOUNT;
    }

    public void setBANKACCOUNT(String bANKACCOUNT) {
        this.bANKACCOUNT = bANKACCOUNT;
    }

    public String getPACKAGEITEM() {
        return pACKAGEITEM;
    }

    public void setPACKAGEITEM(String pACKAGEITEM) {
        this.pACKAGEITEM = pACKAGEITEM;
    }

    public Double getAMOUNT() {
        return aMOUNT;
    }

    public void setAMOUNT(Double aMOUNT) {
        this.aMOUNT = aMOUNT;
    }

}
