/*
 * Holds a loan application as eight string fields, each written by Gson under the JSON key given
 * in its @SerializedName, so the request is one flat object. The constructor fills every field at
 * once, and the setters change single values afterwards. All values are strings, including amount,
 * installment, month count and marriage date, so the caller formats numbers and dates before
 * building the object.
 */
package com.qa.kahramaa.kahramaa.Loan.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Bean class for loan apply
 */
public class BeanLoanSubmit {
    @SerializedName("g_EmployeeID")
    private String g_EmployeeID;
    @SerializedName("g_Installment")
    private String g_Installment;
    @SerializedName("g_InstallmentMonths")
    private String g_InstallmentMonths;
    @SerializedName("g_LoanAmount")
    private String g_LoanAmount;
    @SerializedName("g_LoanTypeIDStr")
    private String g_LoanTypeIDStr;
    /**
     * This key and MarriageDate have no g_ prefix, unlike the other six, and the field names copy
     * each key's case exactly.
     */
    @SerializedName("SelfLoanApplied")
    private String SelfLoanApplied;
    @SerializedName("MarriageDate")
    private String MarriageDate;
    @SerializedName("g_SignedDocumentPath")
    private String g_SignedDocumentPath;

    /**
     * All eight parameters are strings, so two arguments in swapped order still compile and send
     * each value under the wrong key. The order matches the field order above.
     */
    public BeanLoanSubmit(String g_EmployeeID, String g_Installment, String g_InstallmentMonths, String g_LoanAmount, String g_LoanTypeIDStr, String selfLoanApplied, String marriageDate, String g_SignedDocumentPath) {
        this.g_EmployeeID = g_EmployeeID;
        this.g_Installment = g_Installment;
        this.g_InstallmentMonths = g_InstallmentMonths;
        this.g_LoanAmount = g_LoanAmount;
        this.g_LoanTypeIDStr = g_LoanTypeIDStr;
        // No this. is needed here, because the parameter selfLoanApplied differs in case from the
        // field SelfLoanApplied, so the name refers to the field.
        SelfLoanApplied = selfLoanApplied;
        MarriageDate = marriageDate;
        this.g_SignedDocumentPath = g_SignedDocumentPath;
    }

    public String getG_EmployeeID() {
        return g_EmployeeID;
    }

    public void setG_EmployeeID(String g_EmployeeID) {
        this.g_EmployeeID = g_EmployeeID;
    }

    public String getG_Installment() {
        return g_Installment;
    }

    public void setG_Installment(String g_Installment) {
        this.g_Installment = g_Installment;
    }

    public String getG_InstallmentMonths() {
        return g_InstallmentMonths;
    }

    public void setG_InstallmentMonths(String g_InstallmentMonths) {
        this.g_InstallmentMonths = g_InstallmentMonths;
    }

    public String getG_LoanAmount() {
        return g_LoanAmount;
    }

    public void setG_LoanAmount(String g_LoanAmount) {
        this.g_LoanAmount = g_LoanAmount;
    }

    public String getG_LoanTypeIDStr() {
        return g_LoanTypeIDStr;
    }

    public void setG_LoanTypeIDStr(String g_LoanTypeIDStr) {
        this.g_LoanTypeIDStr = g_LoanTypeIDStr;
    }

    public String getSelfLoanApplied() {
        return SelfLoanApplied;
    }

    public void setSelfLoanApplied(String selfLoanApplied) {
        SelfLoanApplied = selfLoanApplied;
    }

    public String getMarriageDate() {
        return MarriageDate;
    }

    public void setMarriageDate(String marriageDate) {
        MarriageDate = marriageDate;
    }

    public String getG_SignedDocumentPath() {
        return g_SignedDocumentPath;
    }

    public void setG_SignedDocumentPath(String g_SignedDocumentPath) {
        this.g_SignedDocumentPath = g_SignedDocumentPath;
    }
}
