/*
 * Holds four strings that Gson maps to the JSON keys CustomerNumber, QID, ParentNumber and PageNo.
 * They are set only in the constructor, since the class has no setters or getters.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

public class BeanDepositPostBills {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("QID")
    private String QID;

    @SerializedName("ParentNumber")
    private String ParentNumber;

    @SerializedName("PageNo")
    private String PageNo;


    public BeanDepositPostBills(String customerNumber, String QID, String parentNumber, String pageNo) {
        CustomerNumber = customerNumber;
        this.QID = QID;
        ParentNumber = parentNumber;
        PageNo = pageNo;
    }
}
