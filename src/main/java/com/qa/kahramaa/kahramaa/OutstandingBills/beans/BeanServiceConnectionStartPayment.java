/*
 * Holds a customer number, IN number, QID, bill number and serial number for Gson's annotated
 * keys.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

public class BeanServiceConnectionStartPayment {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("InNumber")
    private String InNumber;

    @SerializedName("QID")
    private String QID;

    @SerializedName("BillNumber")
    private String BillNumber;

    @SerializedName("SerialNumber")
    private String serialNumber;


    /**
     * QID comes second and inNumber third among the parameters, even though InNumber is declared
     * first. Each is assigned by name, so the declaration order has no effect.
     */
    public BeanServiceConnectionStartPayment(String customerNumber, String QID, String inNumber, String billNumber, String serialNumber) {
        CustomerNumber = customerNumber;
        InNumber = inNumber;
        this.QID = QID;
        BillNumber = billNumber;
        this.serialNumber = serialNumber;
    }
}
