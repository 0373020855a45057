/*
 * Builds the request body for a partial payment that lists bills by their numbers as strings. The
 * constructor sets every field, and Gson writes each field under its SerializedName key. Because
 * it implements Serializable, Java object serialization also works on it, but only if the List
 * passed in is serializable too.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PartialPaymentBean implements Serializable{

    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("QID")
    private String QID;
    @Expose
    @SerializedName("FinalTotal")
    private String finalTotal;
    @Expose
    @SerializedName("PaymentMethod")
    private String paymentMethod;

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }

    /**
     * The constructor and setter keep this list reference as given; serialNumber below has no
     * accessor and is set only by the constructor.
     */
    @SerializedName("BillsNumber")
    private List<String> billsNumber;
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * Argument order is total, method, bill numbers, customer number, QID, serial number; five of
     * the six are Strings, so a mix-up still compiles.
     */
    public PartialPaymentBean(String finalTotal, String paymentMethod, List<String> billsNumber, String customerNumber, String QID, String serialNumber) {
        this.finalTotal = finalTotal;
        this.paymentMethod = paymentMethod;
        this.billsNumber = billsNumber;
        this.CustomerNumber = customerNumber;
        this.QID = QID;
        this.serialNumber = serialNumber;
    }

    public String getFinalTotal() {
        return finalTotal;
    }

    public void setFinalTotal(String finalTotal) {
        this.finalTotal = finalTotal;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public List<String> getBillsNumber() {
        return billsNumber;
    }

    public void setBillsNumber(List<String> billsNumber) {
        this.billsNumber = billsNumber;
    }


}
