/*
 * Holds a list of bill numbers together with a customer number, QID and serial number. Gson writes
 * them as BillsNumber (a JSON array), CustomerNumber, QID and SerialNumber.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanStartPayment {

    /**
     * Parameter order is bills, customer, QID, serial. The list is stored by reference, so changes
     * made to it before serializing appear in the output.
     */
    public BeanStartPayment(List<String> billsNumber, String customerNumber, String qid, String serialNumber) {
        this.billsNumber = billsNumber;
        CustomerNumber = customerNumber;
        QID = qid;
        this.serialNumber = serialNumber;
    }

    @SerializedName("BillsNumber")
    private List<String> billsNumber;

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("QID")
    private String QID;

    /**
     * Has no getter or setter, so its value is set only by the constructor.
     */
    @SerializedName("SerialNumber")
    private String serialNumber;

    public List<String> getBillsNumber() {
        return billsNumber;
    }

    public void setBillsNumber(List<String> billsNumber) {
        this.billsNumber = billsNumber;
    }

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

}
