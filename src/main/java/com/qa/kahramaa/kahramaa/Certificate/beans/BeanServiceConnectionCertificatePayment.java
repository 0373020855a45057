/*
 * Request body for a payment holding a QID, an electricity number, a customer number, a payment
 * type and a ToWhom value, each sent under its @SerializedName key. The accessors only read and
 * write fields.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

public class BeanServiceConnectionCertificatePayment{

    @SerializedName("QID")
    private String QID;
    @SerializedName("ElectricityNumber")
    private String ElectricityNumber;
    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("PaymentType")
    private String PaymentType;
    @SerializedName("ToWhom")
    private String ToWhom;

    /**
     * The third argument is stored in the field serialized as "CustomerNumber".
     */
    public BeanServiceConnectionCertificatePayment(String qid, String electricityNumber, String customerNumber, String paymentType, String toWhom) {
        QID = qid;
        ElectricityNumber = electricityNumber;
        CustomerNumber = customerNumber;
        PaymentType = paymentType;
        ToWhom = toWhom;
    }

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }

    public String getElectricityNumber() {
        return ElectricityNumber;
    }

    public void setElectricityNumber(String electricityNumber) {
        ElectricityNumber = electricityNumber;
    }

    /**
     * getDate and setDate read and write the CustomerNumber field, sent under "CustomerNumber";
     * this class has no separate date field.
     */
    public String getDate() {
        return CustomerNumber;
    }

    public void setDate(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getToWhom() {
        return ToWhom;
    }

    public void setToWhom(String toWhom) {
        ToWhom = toWhom;
    }

}
