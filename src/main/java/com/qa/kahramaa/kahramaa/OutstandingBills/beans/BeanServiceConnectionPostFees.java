/*
 * Holds QID, CustomerNumber, InNumber, ConnectionType and PageNo, all strings set once in the
 * constructor and mapped by Gson to the annotated keys. PageNo is text, so page 2 is written as
 * "2".
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

public class BeanServiceConnectionPostFees {

    @SerializedName("QID")
    private String QID;

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("InNumber")
    private String InNumber;

    @SerializedName("ConnectionType")
    private String ConnectionType;

    @SerializedName("PageNo")
    private String PageNo;


    public BeanServiceConnectionPostFees(String QID, String customerNumber, String inNumber, String connectionType, String pageNo) {
        this.QID = QID;
        CustomerNumber = customerNumber;
        InNumber = inNumber;
        ConnectionType = connectionType;
        PageNo = pageNo;
    }
}
