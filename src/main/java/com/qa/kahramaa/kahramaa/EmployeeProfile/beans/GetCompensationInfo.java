/*
 * Represents one compensation row from a response's Data array, with Gson filling each String
 * field from the JSON key in its @SerializedName. Each row carries employee, pay and bank fields
 * alongside a single PACKAGE_ITEM and AMOUNT pair. No value is parsed, converted or validated
 * here, so each getter returns the text exactly as the JSON held it, or null when its key was
 * missing.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCompensationInfo {
    @SerializedName("NAME")
    @Expose
    private String NAME;
    @SerializedName("STAFFNO")
    @Expose
    private String STAFFNO;
    @SerializedName("PAY_STATUS")
    @Expose
    private String PAY_STATUS;
    @SerializedName("SALARYGRADE")
    @Expose
    private String SALARYGRADE;
    /**
     * A date kept as the raw JSON string, with no format enforced here.
     */
    @SerializedName("NEXT_PROMOTION_DATE")
    @Expose
    private String NEXT_PROMOTION_DATE;
    @SerializedName("BANK_NAME")
    @Expose
    private String BANK_NAME;
    /**
     * Held as a String, so any leading zeros in the account number are kept as sent.
     */
    @SerializedName("BANK_ACCOUNT")
    @Expose
    private String BANK_ACCOUNT;
    @SerializedName("PACKAGE_ITEM")
    @Expose
    private String PACKAGE_ITEM;
    /**
     * Held as a String, so summing amounts needs an explicit parse, for example new
     * BigDecimal("1500.50"). A null or non-numeric value makes that parse throw.
     */
    @SerializedName("AMOUNT")
    @Expose
    private String AMOUNT;

    public String getSTAFFNO() {
        return STAFFNO;
    }

    public void setSTAFFNO(String STAFFNO) {
        this.STAFFNO = STAFFNO;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPAY_STATUS() {
        return PAY_STATUS;
    }

    public void setPAY_STATUS(String PAY_STATUS) {
        this.PAY_STATUS = PAY_STATUS;
    }

    public String getSALARYGRADE() {
        return SALARYGRADE;
    }

    public void setSALARYGRADE(String SALARYGRADE) {
        this.SALARYGRADE = SALARYGRADE;
    }

    public String getNEXT_PROMOTION_DATE() {
        return NEXT_PROMOTION_DATE;
    }

    public void setNEXT_PROMOTION_DATE(String NEXT_PROMOTION_DATE) {
        this.NEXT_PROMOTION_DATE = NEXT_PROMOTION_DATE;
    }

    public String getBANK_NAME() {
        return BANK_NAME;
    }

    public void setBANK_NAME(String BANK_NAME) {
        this.BANK_NAME = BANK_NAME;
    }

    public String getBANK_ACCOUNT() {
        return BANK_ACCOUNT;
    }

    public void setBANK_ACCOUNT(String BANK_ACCOUNT) {
        this.BANK_ACCOUNT = BANK_ACCOUNT;
    }

    public String getPACKAGE_ITEM() {
        return PACKAGE_ITEM;
    }

    public void setPACKAGE_ITEM(String PACKAGE_ITEM) {
        this.PACKAGE_ITEM = PACKAGE_ITEM;
    }

    public String getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }
}
