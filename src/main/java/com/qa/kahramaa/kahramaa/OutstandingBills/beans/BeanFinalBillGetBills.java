/*
 * Holds four strings that Gson maps to the JSON keys CustomerNumber, QID, ParentNumber and PageNo.
 * The constructor is the only way to set them, since the class has no setters.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

public class BeanFinalBillGetBills {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("QID")
    private String QID;

    @SerializedName("ParentNumber")
    private String ParentNumber;

    @SerializedName("PageNo")
    private String PageNo;


    public BeanFinalBillGetBills(String customerNumber, String QID, String parentNumber, String pageNo) {
        CustomerNumber = customerNumber;
        this.QID = QID;
        ParentNumber = parentNumber;
        PageNo = pageNo;
    }
}
