/*
 * Holds the contract and meter side of a move-in: utility account numbers, move-in and contract
 * dates, rent and agency, tenancy and meter-reading choices, the two readings, two boolean flags
 * and the premise type and category code. Gson maps each field to the JSON key in its
 * @SerializedName, and each key here is spelled exactly like its field. The class is Serializable,
 * and its fields are only Strings and booleans, so the whole object can go through Java object
 * serialization. Values are kept exactly as given: nothing is parsed, checked or derived, so
 * dates, amounts and readings stay text.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanMoveInContractDetails implements Serializable {

    @SerializedName("electricityNumber")
    private String electricityNumber;
    @SerializedName("waterNumber")
    private String waterNumber;
    @SerializedName("moveInDate")
    private String moveInDate;
    @SerializedName("address")
    private String address;
    @SerializedName("contractStartDate")
    private String contractStartDate;
    @SerializedName("contractEndDate")
    private String contractEndDate;
    /**
     * rentAmount is text, so any arithmetic needs a parse by the caller, and that parse fails on
     * an empty or non-numeric value.
     */
    @SerializedName("rentAmount")
    private String rentAmount;
    @SerializedName("agencyName")
    private String agencyName;
    @SerializedName("tenancyType")
    private String tenancyType;
    @SerializedName("meterReadingType")
    private String meterReadingType;
    /**
     * Readings are stored as text, so "0", "" and null are three different values, and a reading
     * with leading zeros keeps them.
     */
    @SerializedName("electricityReading")
    private String electricityReading;
    @SerializedName("waterReading")
    private String waterReading;
    /**
     * Gson reads and writes this under the key "isExemptionChecked" because it works on fields.
     * The accessors are named isExemptionChecked() and setExemptionChecked(), so tools that go by
     * JavaBean accessors see a property called exemptionChecked instead.
     */
    @SerializedName("isExemptionChecked")
    private boolean isExemptionChecked;
    /**
     * This has the same naming split: the JSON key is "isPearl" and the accessor property is
     * "pearl". Being a primitive, it defaults to false when a value is never set.
     */
    @SerializedName("isPearl")
    private boolean isPearl;
    @SerializedName("premiseType")
    private String premiseType;

    /**
     * These accessors sit above the field they use. Java resolves fields regardless of declaration
     * order, so moving either part changes nothing.
     */
    public String getPremiseCategoryCode() {
        return premiseCategoryCode;
    }

    public void setPremiseCategoryCode(String premiseCategoryCode) {
        this.premiseCategoryCode = premiseCategoryCode;
    }

    @SerializedName("premiseCategoryCode")
    private String premiseCategoryCode;

    /**
     * Copies all sixteen arguments straight into the fields with no checks. Most parameters are
     * Strings, and twelve come in a row, so passing two of them in the wrong order still compiles;
     * keep every call in step with this parameter order. With no no-argument constructor, Gson
     * usually allocates instances without running this one, so keys absent from the JSON leave
     * their fields null or false.
     */
    public BeanMoveInContractDetails(String electricityNumber, String waterNumber, String moveInDate, String address,
                                     String contractStartDate, String contractEndDate, String rentAmount, String agencyName, String tenancyType,
                                     String meterReadingType, String electricityReading, String waterReading, boolean isExemptionChecked, boolean isPearl, String premiseType, String premiseCategoryCode) {
        this.electricityNumber = electricityNumber;
        this.waterNumber = waterNumber;
        this.moveInDate = moveInDate;
        this.address = address;
        this.contractStartDate = contractStartDate;
        this.contractEndDate = contractEndDate;
        this.rentAmount = rentAmount;
        this.agencyName = agencyName;
        this.tenancyType = tenancyType;
        this.meterReadingType = meterReadingType;
        this.electricityReading = electricityReading;
        this.waterReading = waterReading;
        this.isExemptionChecked = isExemptionChecked;
        this.isPearl = isPearl;
        this.premiseType = premiseType;
        this.premiseCategoryCode = premiseCategoryCode;
    }

    public String getElectricityNumber() {
        return electricityNumber;
    }

    public void setElectricityNumber(String electricityNumber) {
        this.electricityNumber = electricityNumber;
    }

    public String getWaterNumber() {
        return waterNumber;
    }

    public void setWaterNumber(String waterNumber) {
        this.waterNumber = waterNumber;
    }

    public String getMoveInDate() {
        return moveInDate;
    }

    public void setMoveInDate(String moveInDate) {
        this.moveInDate = moveInDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContractStartDate() {
        return contractStartDate;
    }

    public void setContractStartDate(String contractStartDate) {
        this.contractStartDate = contractStartDate;
    }

    public String getContractEndDate() {
        return contractEndDate;
    }

    public void setContractEndDate(String contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public String getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(String rentAmount) {
        this.rentAmount = rentAmount;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getTenancyType() {
        return tenancyType;
    }

    public void setTenancyType(String tenancyType) {
        this.tenancyType = tenancyType;
    }

    public String getMeterReadingType() {
        return meterReadingType;
    }

    public void setMeterReadingType(String meterReadingType) {
        this.meterReadingType = meterReadingType;
    }

    public String getElectricityReading() {
        return electricityReading;
    }

    public void setElectricityReading(String electricityReading) {
        this.electricityReading = electricityReading;
    }

    public String getWaterReading() {
        return waterReading;
    }

    public void setWaterReading(String waterReading) {
        this.waterReading = waterReading;
    }

    public boolean isExemptionChecked() {
        return isExemptionChecked;
    }

    public void setExemptionChecked(boolean exemptionChecked) {
        isExemptionChecked = exemptionChecked;
    }

    public boolean isPearl() {
        return isPearl;
    }

    public void setPearl(boolean pearl) {
        isPearl = pearl;
    }

    public String getPremiseType() {
        return premiseType;
    }

    public void setPremiseType(String premiseType) {
        this.premiseType = premiseType;
    }
}
