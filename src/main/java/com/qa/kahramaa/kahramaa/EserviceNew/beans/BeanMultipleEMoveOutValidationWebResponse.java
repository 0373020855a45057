/*
 * Holds the decoded reply to a call that checks several premises at once. Gson fills the top-level
 * fields from the JSON keys named in each @SerializedName, and each element of the Data array
 * becomes one EMoveOutValidation entry. The top-level code and messages cover the call as a whole,
 * while each entry carries its own errorCode, errorDescription and validationStatus. Callers read
 * results through the getters; the setters only replace values and check nothing.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanMultipleEMoveOutValidationWebResponse {

    /**
     * Arabic and English variants of the same message; each stays null when the reply omits its
     * key.
     */
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    /**
     * Null when Data is missing or JSON null, but an empty list for an empty array, so check both
     * cases before iterating.
     */
    @SerializedName("Data")
    private ArrayList<EMoveOutValidation> Data;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Kept as a String, so a numeric code in the JSON arrives as its text; compare it as text, not
     * as a number.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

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

    /**
     * Returns the list Gson built, not a copy, so changes made through it are seen by every holder
     * of this response.
     */
    public ArrayList<EMoveOutValidation> getData() {
        return Data;
    }

    public void setData(ArrayList<EMoveOutValidation> Data) {
        this.Data = Data;
    }

    public class EMoveOutValidation {

        @SerializedName("Area_AR")
        @Expose
        private String areaAR;
        @SerializedName("Area_EN")
        @Expose
        private String areaEN;
        /**
         * Consumption and most amounts are Strings, so they must be parsed before any arithmetic.
         */
        @SerializedName("ConsumptionEL")
        @Expose
        private String consumptionEL;
        @SerializedName("ConsumptionWT")
        @Expose
        private String consumptionWT;
        @SerializedName("ELBillAmount")
        @Expose
        private String eLBillAmount;
        @SerializedName("EL_DueAmount")
        @Expose
        private String eLDueAmount;
        @SerializedName("EL_FIBillAmount")
        @Expose
        private String eLFIBillAmount;
        /**
         * Boxed Boolean that is null when the key is missing; Boolean.TRUE.equals(...) treats a
         * missing value as false, whereas unboxing it throws NullPointerException.
         */
        @SerializedName("IsEasyMoveOutAllowed")
        @Expose
        private Boolean isEasyMoveOutAllowed;
        @SerializedName("ParentNumber")
        @Expose
        private String parentNumber;
        @SerializedName("PIN")
        @Expose
        private String PIN;
        @SerializedName("PremiseType_AR")
        @Expose
        private String premiseTypeAR;
        @SerializedName("PremiseType_EN")
        @Expose
        private String premiseTypeEN;
        @SerializedName("SC_FIBillAmount")
        @Expose
        private String sCFIBillAmount;
        /**
         * The only numeric amount: JSON 12 reads as 12, but 12.5 or a non-numeric string makes
         * Gson fail, and a missing key leaves null.
         */
        @SerializedName("WTBillAmount")
        @Expose
        private Integer wTBillAmount;
        @SerializedName("WT_DueAmount")
        @Expose
        private String wTDueAmount;
        @SerializedName("WT_FIBillAmount")
        @Expose
        private String wTFIBillAmount;
        /**
         * These per-entry error keys start in lowercase, unlike the top-level ErrorCode, so each
         * is a separate value.
         */
        @SerializedName("errorCode")
        @Expose
        private String errorCode;
        @SerializedName("errorDescription")
        @Expose
        private String errorDescription;
        @SerializedName("totalDueAmount")
        @Expose
        private String totalDueAmount;
        /**
         * Declared as Object, so Gson stores whatever arrives: a String, a Double for any number,
         * a Boolean, or maps and lists for nested JSON; check the type before casting.
         */
        @SerializedName("validationStatus")
        @Expose
        private Object validationStatus;

        public String getAreaAR() {
            return areaAR;
        }

        public void setAreaAR(String areaAR) {
            this.areaAR = areaAR;
        }

        public String getAreaEN() {
            return areaEN;
        }

        public void setAreaEN(String areaEN) {
            this.areaEN = areaEN;
        }

        public String getConsumptionEL() {
            return consumptionEL;
        }

        public void setConsumptionEL(String consumptionEL) {
            this.consumptionEL = consumptionEL;
        }

        public String getConsumptionWT() {
            return consumptionWT;
        }

        public void setConsumptionWT(String consumptionWT) {
            this.consumptionWT = consumptionWT;
        }

        public String getELBillAmount() {
            return eLBillAmount;
        }

        public void setELBillAmount(String eLBillAmount) {
            this.eLBillAmount = eLBillAmount;
        }

        public String getELDueAmount() {
            return eLDueAmount;
        }

        public void setELDueAmount(String eLDueAmount) {
            this.eLDueAmount = eLDueAmount;
        }

        public String getELFIBillAmount() {
            return eLFIBillAmount;
        }

        public void setELFIBillAmount(String eLFIBillAmount) {
            this.eLFIBillAmount = eLFIBillAmount;
        }

        public Boolean getIsEasyMoveOutAllowed() {
            return isEasyMoveOutAllowed;
        }

        public void setIsEasyMoveOutAllowed(Boolean isEasyMoveOutAllowed) {
            this.isEasyMoveOutAllowed = isEasyMoveOutAllowed;
        }

        public String getParentNumber() {
            return parentNumber;
        }

        public void setParentNumber(String parentNumber) {
            this.parentNumber = parentNumber;
        }

        public String getPIN() {
            return PIN;
        }

        public void setPIN(String PIN) {
            this.PIN = PIN;
        }

        public String getPremiseTypeAR() {
            return premiseTypeAR;
        }

        public void setPremiseTypeAR(String premiseTypeAR) {
            this.premiseTypeAR = premiseTypeAR;
        }

        public String getPremiseTypeEN() {
            return premiseTypeEN;
        }

        public void setPremiseTypeEN(String premiseTypeEN) {
            this.premiseTypeEN = premiseTypeEN;
        }

        public String getSCFIBillAmount() {
            return sCFIBillAmount;
        }

        public void setSCFIBillAmount(String sCFIBillAmount) {
            this.sCFIBillAmount = sCFIBillAmount;
        }

        public Integer getWTBillAmount() {
            return wTBillAmount;
        }

        public void setWTBillAmount(Integer wTBillAmount) {
            this.wTBillAmount = wTBillAmount;
        }

        public String getWTDueAmount() {
            return wTDueAmount;
        }

        public void setWTDueAmount(String wTDueAmount) {
            this.wTDueAmount = wTDueAmount;
        }

        public String getWTFIBillAmount() {
            return wTFIBillAmount;
        }

        public void setWTFIBillAmount(String wTFIBillAmount) {
            this.wTFIBillAmount = wTFIBillAmount;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorDescription() {
            return errorDescription;
        }

        public void setErrorDescription(String errorDescription) {
            this.errorDescription = errorDescription;
        }

        public String getTotalDueAmount() {
            return totalDueAmount;
        }

        public void setTotalDueAmount(String totalDueAmount) {
            this.totalDueAmount = totalDueAmount;
        }

        public Object getValidationStatus() {
            return validationStatus;
        }

        public void setValidationStatus(Object validationStatus) {
            this.validationStatus = validationStatus;
        }

    }
}
