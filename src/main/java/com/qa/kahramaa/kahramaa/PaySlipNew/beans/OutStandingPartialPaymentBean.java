/*
 * Builds the request body for paying outstanding bills. The constructor fills every field, and
 * Gson writes each field under the JSON key in its SerializedName. The selected bills travel as
 * BeanOutStandingResponse.Data items under OutStandingPaymentsList, next to the total, payment
 * method, payment token, card guid, customer number, QID and serial number. Only FinalTotal and
 * PaymentMethod carry Expose. That matters only when Gson is set to exclude fields without it, and
 * then every other field here would be left out.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qa.kahramaa.kahramaa.OutstandingBills.beans.BeanOutStandingResponse;

import java.util.ArrayList;

public class OutStandingPartialPaymentBean {


    @SerializedName("CreatePaymentToken")
    private String CreatePaymentToken;
    @SerializedName("PaymentCardGuid")
    private String PaymentCardGuid;
    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("QID")
    private String QID;
    @Expose
    @SerializedName("FinalTotal")
    private String finalTotal;
    @Expose
    @SerializedName("PaymentMethod")
    private String paymentMethod;
    /**
     * Package-private, and the constructor and setter store the caller's list reference as is, so
     * later changes to that list show up in what is serialized.
     */
    @SerializedName("OutStandingPaymentsList")
    ArrayList<BeanOutStandingResponse.Data> selectedItemPosList;
    @SerializedName("SerialNumber")
    private String serialNumber;

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }



    /**
     * Parameter order differs from field order, and seven of the eight parameters are Strings, so
     * swapped arguments still compile; for example, the fifth argument is serialNumber and the
     * sixth is paymentMethod. There is no no-argument constructor.
     */
    public OutStandingPartialPaymentBean(String finalTotal, ArrayList<BeanOutStandingResponse.Data> selectedItemPosList, String customerNumber, String QID, String serialNumber, String paymentMethod, String createPaymentToken, String paymentCardGuid) {
        this.finalTotal = finalTotal;
        this.paymentMethod = paymentMethod;
        this.selectedItemPosList = selectedItemPosList;
        this.CreatePaymentToken = createPaymentToken;
        this.PaymentCardGuid = paymentCardGuid;
        this.CustomerNumber = customerNumber;
        this.QID = QID;
        this.serialNumber = serialNumber;
    }

    public String getFinalTotal() {
        return finalTotal;
    }

    public void setFinalTotal(String finalTotal) {
        this.finalTotal = finalTotal;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public ArrayList<BeanOutStandingResponse.Data> getSelectedItemPosList() {
        return selectedItemPosList;
    }

    public void setSelectedItemPosList(ArrayList<BeanOutStandingResponse.Data> selectedItemPosList) {
        this.selectedItemPosList = selectedItemPosList;
    }

    public String getCreatePaymentToken() {
        return CreatePaymentToken;
    }

    public void setCreatePaymentToken(String createPaymentToken) {
        CreatePaymentToken = createPaymentToken;
    }

    public String getPaymentCardGuid() {
        return PaymentCardGuid;
    }

    public void setPaymentCardGuid(String paymentCardGuid) {
        PaymentCardGuid = paymentCardGuid;
    }
}
