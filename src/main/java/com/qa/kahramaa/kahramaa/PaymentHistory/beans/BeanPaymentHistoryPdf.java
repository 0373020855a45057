/*
 * Request body that names a single payment receipt by customer, parent and receipt number, each
 * written by Gson under the JSON key of the same name. The constructor sets all three, and the
 * setters allow changing any of them before the body is sent.
 */
package com.qa.kahramaa.kahramaa.PaymentHistory.beans;

import com.google.gson.annotations.SerializedName;

public class BeanPaymentHistoryPdf {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("ParentNumber")
    private String ParentNumber;
    @SerializedName("ReceiptNumber")
    private String ReceiptNumber;

    /**
     * All three parameters are Strings, so swapping the parent and receipt arguments still
     * compiles but sends the wrong values.
     */
    public BeanPaymentHistoryPdf(String customerNumber, String parentNumber, String receiptNumber) {
        this.CustomerNumber = customerNumber;
        this.ParentNumber = parentNumber;
        this.ReceiptNumber = receiptNumber;
    }

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getParentNumber() {
        return ParentNumber;
    }

    public void setParentNumber(String parentNumber) {
        ParentNumber = parentNumber;
    }

    public String getReceiptNumber() {
        return ReceiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        ReceiptNumber = receiptNumber;
    }
}
