/*
 * Request body with a customer number, an expiry date and a QID, which Gson sends under
 * CustomerNumber, ExpiryDate and QID.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanValidateQid {

    @SerializedName("CustomerNumber")
    private String customerNumber;
    /**
     * A plain String whose format is whatever the caller passes; nothing here checks it.
     */
    @SerializedName("ExpiryDate")
    private String expiryDate;
    @SerializedName("QID")
    private String qID;

    /**
     * The order is customer number, expiry date, then QID. All three are Strings, so swapped
     * arguments compile unnoticed.
     */
    public BeanValidateQid( String customerNumber,String expiryDate, String qID) {
        this.customerNumber = customerNumber;
        this.expiryDate = expiryDate;
        this.qID = qID;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getQID() {
        return qID;
    }

    public void setQID(String qID) {
        this.qID = qID;
    }

}
