/*
 * Bundles a customer number, parent number and QID, set through the constructor and mapped by
 * Gson's @SerializedName to JSON keys of the same name; there are no getters or setters.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanElecMeterInfo {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("ParentNumber")
    private String ParentNumber;

    @SerializedName("QID")
    private String QID;

    public  BeanElecMeterInfo(String CustomerNumber, String ParentNumber, String QID) {
        this.CustomerNumber = CustomerNumber;
        this.ParentNumber = ParentNumber;
        this.QID = QID;
    }
}
