/*
 * Gson request body carrying a customer number and QID; both are set only by the constructor and
 * have no accessors.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanCustomerBank {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("QID")
    private String QID;

    public BeanCustomerBank(String CustomerNumber, String QID) {
        this.CustomerNumber = CustomerNumber;
        this.QID = QID;
    }


}
