/*
 * Holds the values that identify one bill: QID, bill number, customer and electricity numbers,
 * month, year, language, QR code version and bill id. Gson writes them under the capitalised keys
 * in the annotations. The constructor fills every field in one call, and the setters change single
 * fields afterwards. Month, year and version are Strings too, so nothing here checks their range
 * or format.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeanPostBillDetails {


    @SerializedName("QID")
    @Expose
    private String qId;

    @SerializedName("BillNumber")
    @Expose
    private String billNumber;

    @SerializedName("CustomerNumber")
    @Expose
    private String customerNumber;

    @SerializedName("ElectricityNumber")
    @Expose
    private String electricityNumber;

    @SerializedName("BillMonth")
    @Expose
    private String billMonth;

    @SerializedName("BillYear")
    @Expose
    private String billYear;

    /**
     * The capital L in the Java name does not reach the JSON, whose key comes from the annotation.
     */
    @SerializedName("Language")
    @Expose
    private String Language;

    /**
     * QRCodeVersion and BillId are also the only two keys of BeanPostBillDetails_V2.
     */
    @SerializedName("QRCodeVersion")
    @Expose
    private String qRCodeVersion;

    @SerializedName("BillId")
    @Expose
    private String billId;


    /**
     * Parameters run qId, billNumber, customerNumber, electricityNumber, billMonth, billYear,
     * language, qRCodeVersion, billId. All nine are Strings, so passing two in the wrong order
     * compiles and only shows in the JSON that is sent.
     */
    public BeanPostBillDetails(String qId, String billNumber, String customerNumber, String electricityNumber, String billMonth, String billYear, String language, String qRCodeVersion, String billId) {
        this.qId = qId;
        this.billNumber = billNumber;
        this.customerNumber = customerNumber;
        this.electricityNumber = electricityNumber;
        this.billMonth = billMonth;
        this.billYear = billYear;
        Language = language;
        this.qRCodeVersion = qRCodeVersion;
        this.billId = billId;
    }


    public String getBillYear() {
        return billYear;
    }

    public void setBillYear(String billYear) {
        this.billYear = billYear;
    }

    public String getBillMonth() {
        return billMonth;
    }

    public void setBillMonth(String billMonth) {
        this.billMonth = billMonth;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getElectricityNumber() {
        return electricityNumber;
    }

    public void setElectricityNumber(String electricityNumber) {
        this.electricityNumber = electricityNumber;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    /**
     * Gson reads and writes fields directly, so the mixed casing of accessor names such as getQid
     * and getqRCodeVersion has no effect on the JSON.
     */
    public String getQid() {
        return qId;
    }

    public void setQid(String qId) {
        this.qId = qId;
    }

    public String getqRCodeVersion() {
        return qRCodeVersion;
    }

    public void setqRCodeVersion(String qRCodeVersion) {
        this.qRCodeVersion = qRCodeVersion;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }
}
