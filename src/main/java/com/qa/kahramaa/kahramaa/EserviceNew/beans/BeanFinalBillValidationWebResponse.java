/*
 * Receives the final-bill validation response that Gson maps from JSON: top-level error messages,
 * a code, details, and a Data object read into the inner BeanValidation. BeanValidation holds
 * meter attributes as strings plus a nested EasyMoveOut object. EasyMoveOut carries a bill amount,
 * electricity and water consumption, an allowed flag and a parent number. Callers reach move-out
 * details through getData and then getEasyMoveOut, and each returns null when its key is absent.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanFinalBillValidationWebResponse {


    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    public BeanValidation getData() {
        return Data;
    }

    public void setData(BeanValidation Data) {
        this.Data = Data;
    }

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Null when the response has no Data key, so check getData's result before reading any meter
     * field.
     */
    @SerializedName("Data")
    private BeanValidation Data;

/**
 * Maps the Data object; every meter attribute in it is kept as a string, and only EasyMoveOut is a
 * nested object.
 */
public class BeanValidation {


     public String getIsQatari() {
        return IsQatari;
    }

    public void setIsQatari(String IsQatari) {
        this.IsQatari = IsQatari;
    }

    public String getMeterCondition() {
        return MeterCondition;
    }

    public void setMeterCondition(String MeterCondition) {
        this.MeterCondition = MeterCondition;
    }

    public String getMeterLocation() {
        return MeterLocation;
    }

    public void setMeterLocation(String MeterLocation) {
        this.MeterLocation = MeterLocation;
    }

    public String getMeterPearl() {
        return MeterPearl;
    }

   public void setMeterPearl(String MeterPearl) {
        this.MeterPearl = MeterPearl;
    }

public String getMeterPremiseType() {
        return MeterPremiseType;
    }

    public void setMeterPremiseType(String MeterPremiseType) {
        this.MeterPremiseType = MeterPremiseType;
    }

public String getMeterStatus() {
    return MeterStatus;
}

/**
 * The parameter meterStatus differs from the field MeterStatus only in case, so the unqualified
 * assignment reaches the field.
 */
public void setMeterStatus(String meterStatus) {
    MeterStatus = meterStatus;
}

/**
 * Returns the nested EasyMoveOut, which is null when the EasyMoveOut key is absent from Data.
 */
public BeanFinalBillValidationWebResponse.EasyMoveOut getEasyMoveOut() {
        return EasyMoveOut;
    }

    public void setEasyMoveOut(BeanFinalBillValidationWebResponse.EasyMoveOut EasyMoveOut) {
        this.EasyMoveOut = EasyMoveOut;
    }

    @SerializedName("IsQatari")
    private String IsQatari;

    @SerializedName("MeterCondition")
    private String MeterCondition;

    @SerializedName("MeterLocation")
    private String MeterLocation;

    @SerializedName("MeterPearl")
    private String MeterPearl;

    @SerializedName("MeterPremiseType")
    private String MeterPremiseType;

    @SerializedName("MeterStatus")
    private String MeterStatus;

    /**
     * Typed by EasyMoveOut, a sibling inner class of the response class, not a class nested under
     * BeanValidation.
     */
    @SerializedName("EasyMoveOut")
    private BeanFinalBillValidationWebResponse.EasyMoveOut EasyMoveOut;

}

/**
 * Mapped from the EasyMoveOut object. The bill amount and both consumptions are kept as text, so
 * any arithmetic on them needs the caller to parse them first.
 */
public class EasyMoveOut{

    public String getELBillAmount() {
        return ELBillAmount;
    }

    public void setELBillAmount(String ELBillAmount) {
        this.ELBillAmount = ELBillAmount;
    }

    @SerializedName("ELBillAmount")
    private String ELBillAmount;

    public String getConsumptionEL() {
        return ConsumptionEL;
    }

    public void setConsumptionEL(String consumptionEL) {
        ConsumptionEL = consumptionEL;
    }

    public String getConsumptionWT() {
        return ConsumptionWT;
    }

    public void setConsumptionWT(String consumptionWT) {
        ConsumptionWT = consumptionWT;
    }

    /**
     * The accessor pair takes the is/set form without the field's Is prefix, while the annotation
     * keeps the JSON key as IsEasyMoveOutAllowed.
     */
    public boolean isEasyMoveOutAllowed() {
        return IsEasyMoveOutAllowed;
    }

    public void setEasyMoveOutAllowed(boolean easyMoveOutAllowed) {
        IsEasyMoveOutAllowed = easyMoveOutAllowed;
    }

    public String getParentNumber() {
        return ParentNumber;
    }

    public void setParentNumber(String parentNumber) {
        ParentNumber = parentNumber;
    }

    @SerializedName("ConsumptionEL")
    private String ConsumptionEL;

    @SerializedName("ConsumptionWT")
    private String ConsumptionWT;

    /**
     * A primitive boolean, so a missing key leaves it false and reads the same as move-out not
     * being allowed.
     */
    @SerializedName("IsEasyMoveOutAllowed")
    private boolean IsEasyMoveOutAllowed;

    @SerializedName("ParentNumber")
    private String ParentNumber;

}
}
