/*
 * Holds one follow-up request record as strings plus one boolean cancel flag. Each field is tied
 * to a JSON key by @SerializedName, so Gson reads and writes the fields directly rather than going
 * through the accessors. The constructor fills the status, customer, meter and payment fields in
 * one call, and the other fields are filled later by setters or by Gson. The getters and setters
 * each touch one field, and no state is shared beyond the instance.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowUpInfoCustom implements Serializable {



    /**
     * JSON keys are matched case-sensitively and mix casings: most are PascalCase like
     * "ServiceType_ID", but "waterNo", "customerName" and "billNo" start lowercase, so a payload
     * key must equal the string here exactly or the field stays null.
     */
    @SerializedName("ServiceType_ID")
    private String ServiceType_ID;

    @SerializedName("Status_ID")
    private String Status_ID;

    @SerializedName("ServiceType")
    private String ServiceType;

    @SerializedName("CreatedDate")
    private String CreatedDate;

    @SerializedName("RequestID")
    private String RequestID;

    @SerializedName("RequestTitle")
    private String RequestTitle;

    /**
     * RequestTitle, RequestTypeID and RequestDate are not constructor parameters. They remain null
     * until their setters or Gson assign them.
     */
    @SerializedName("RequestTypeID")
    private String RequestTypeID;

    @SerializedName("RequestDate")
    private String RequestDate;


    @SerializedName("ElectricityNo")
    private String ElectricityNo;

    @SerializedName("InNumber")
    private String InNumber;

    /**
     * QID is not taken by the constructor either, so only setQID or Gson fills it.
     */
    @SerializedName("QID")
    private String QID;

    @SerializedName("waterNo")
    private String waterNo;

    @SerializedName("Status")
    private String Status;


    @SerializedName("customerName")
    private String customerName;

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("billNo")
    private String billNo;

    /**
     * All parameters but the last are String, so the compiler cannot catch swapped arguments.
     * Callers must follow this exact order, which differs from the field order: inNumber comes
     * first, statusDescription follows electricityNo, and isPayable follows waterNo. The
     * electricity and water status texts then follow in EN, AR order. The electricity and water
     * status IDs are not parameters here.
     */
    public FollowUpInfoCustom(String inNumber,
                              String serviceType_ID,
                              String status_ID,
                              String requestID,
                              String serviceType,
                              String createdDate,
                              String electricityNo,
                              String statusDescription,
                              String status,
                              String customerName,
                              String customerNumber,
                              String billNo,
                              String waterNo,
                              String isPayable,
                              String e_Status_EN,
                              String e_Status_AR,
                              String w_Status_EN,
                              String w_Status_AR,
                              boolean cancelStatus) {
        InNumber = inNumber;
        ServiceType_ID = serviceType_ID;
        Status_ID = status_ID;
        RequestID = requestID;
        ServiceType = serviceType;
        CreatedDate = createdDate;
        ElectricityNo = electricityNo;
        Status = status;
        Status = status;
        this.customerName = customerName;
        CustomerNumber = customerNumber;
        this.billNo = billNo;
        this.waterNo = waterNo;
        this.isPayable = isPayable;
        StatusDescription = statusDescription;
        this.e_Status_EN = e_Status_EN;
        this.e_Status_AR = e_Status_AR;
        this.w_Status_AR = w_Status_AR;
        this.w_Status_EN = w_Status_EN;
        CancelStatus = cancelStatus;
    }

    /**
     * The JSON key is lowercase "statusDescription" while the field is capitalized. A payload that
     * sends "StatusDescription" leaves this field null.
     */
    @SerializedName("statusDescription")
    private String StatusDescription;


    /**
     * IsPayable is kept as text, not a boolean, so callers compare its string value, and a missing
     * key leaves it null.
     */
    @SerializedName("IsPayable")
    private String isPayable;

    /**
     * Electricity (E_) and water (W_) status each arrive as an ID plus Arabic and English texts.
     * The constructor sets the four texts, while the two IDs arrive only through their setters or
     * Gson.
     */
    @SerializedName("E_Status_AR")
    private String e_Status_AR;

    public String getE_Status_AR() {
        return e_Status_AR;
    }

    public void setE_Status_AR(String e_Status_AR) {
        this.e_Status_AR = e_Status_AR;
    }

    public String getE_Status_EN() {
        return e_Status_EN;
    }

    public void setE_Status_EN(String e_Status_EN) {
        this.e_Status_EN = e_Status_EN;
    }

    @SerializedName("E_Status_EN")
    private String e_Status_EN;

    public String getE_Status_ID() {
        return e_Status_ID;
    }

    public void setE_Status_ID(String e_Status_ID) {
        this.e_Status_ID = e_Status_ID;
    }

    @SerializedName("E_Status_ID")
    private String e_Status_ID;

    @SerializedName("W_Status_AR")
    private String w_Status_AR;

    public String getW_Status_AR() {
        return w_Status_AR;
    }

    public void setW_Status_AR(String w_Status_AR) {
        this.w_Status_AR = w_Status_AR;
    }

    public String getW_Status_EN() {
        return w_Status_EN;
    }

    public void setW_Status_EN(String w_Status_EN) {
        this.w_Status_EN = w_Status_EN;
    }

    public String getW_Status_ID() {
        return w_Status_ID;
    }

    public void setW_Status_ID(String w_Status_ID) {
        this.w_Status_ID = w_Status_ID;
    }

    @SerializedName("W_Status_EN")
    private String w_Status_EN;

    @SerializedName("W_Status_ID")
    private String w_Status_ID;

    /**
     * This is a primitive boolean, so it reads false rather than null when the key is absent,
     * unlike the String flag IsPayable.
     */
    @SerializedName("CancelStatus")
    private boolean CancelStatus;

    public String getServiceType_ID() {
        return ServiceType_ID;
    }

    public void setServiceType_ID(String serviceType_ID) {
        ServiceType_ID = serviceType_ID;
    }

    public String getStatus_ID() {
        return Status_ID;
    }

    public void setStatus_ID(String status_ID) {
        Status_ID = status_ID;
    }


    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getRequestID() {
        return RequestID;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public String getRequestTitle() {
        return RequestTitle;
    }

    public void setRequestTitle(String requestTitle) {
        RequestTitle = requestTitle;
    }

    public String getRequestTypeID() {
        return RequestTypeID;
    }

    public void setRequestTypeID(String requestTypeID) {
        RequestTypeID = requestTypeID;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }



    public String getElectricityNo() {
        return ElectricityNo;
    }

    public void setElectricityNo(String electricityNo) {
        ElectricityNo = electricityNo;
    }

    public String getInNumber() {
        return InNumber;
    }

    public void setInNumber(String inNumber) {
        InNumber = inNumber;
    }

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }

    public String getWaterNo() {
        return waterNo;
    }

    public void setWaterNo(String waterNo) {
        this.waterNo = waterNo;
    }



    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        StatusDescription = statusDescription;
    }


    public String getIsPayable() {
        return isPayable;
    }

    public void setIsPayable(String isPayable) {
        this.isPayable = isPayable;
    }

    /**
     * The getter uses the is- prefix, so bean introspection sees a single property named
     * cancelStatus from this pair.
     */
    public void setCancelStatus(boolean cancelStatus) {
        CancelStatus = cancelStatus;
    }

    public boolean isCancelStatus() {
        return CancelStatus;
    }



}
