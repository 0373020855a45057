/*
 * Carries a customer number, parent number and meter type into a JSON body under keys of the same
 * name via Gson's @SerializedName; all three are set by the constructor and there are no
 * accessors.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanFinalBillValidation {

    public  BeanFinalBillValidation(String CustomerNumber, String ParentNumber, String MeterType) {
        this.CustomerNumber = CustomerNumber;
        this.ParentNumber = ParentNumber;
        this.MeterType = MeterType;
    }

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("ParentNumber")
    private String ParentNumber;

    @SerializedName("MeterType")
    private String MeterType;
}
