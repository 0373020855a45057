/*
 * Holds a customer number, IN number, QID, bill number and email address, set once through the
 * constructor.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

public class BeanServiceConnectionSendInvoice {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("InNumber")
    private String InNumber;

    @SerializedName("QID")
    private String QID;

    @SerializedName("BillNumber")
    private String BillNumber;

    /**
     * The JSON key is lowercase "email", unlike the capitalized keys of the other fields.
     */
    @SerializedName("email")
    private String Email;


    public BeanServiceConnectionSendInvoice(String customerNumber, String QID, String inNumber, String billNumber, String email) {
        CustomerNumber = customerNumber;
        InNumber = inNumber;
        this.QID = QID;
        BillNumber = billNumber;
        Email = email;
    }
}
