/*
 * Models a service reply with an error envelope (a code plus Arabic and English messages and
 * details) and a Data payload. The payload holds two string flags about a parent number and a paid
 * deposit. Gson maps each field by its @SerializedName key.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoveInParentNWebResponse {



    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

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

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    /**
     * Data is public and also has accessors, and it is null when the reply has no "Data" key.
     */
    @SerializedName("Data")
    public ParentNumberResponse Data;

    public ParentNumberResponse getData() {
        return Data;
    }

    public void setData(ParentNumberResponse data) {
        Data = data;
    }

    /**
     * ParentNumberResponse is a non-static inner class, so instances need an enclosing
     * MoveInParentNWebResponse. Both flags are strings whose text callers compare, and the keys
     * "isPaidedDeposit" and "isValidParentNumber" must match the JSON exactly.
     */
    public class ParentNumberResponse implements Serializable {
        @SerializedName("isPaidedDeposit")
        private String isPaidedDeposit;

        @SerializedName("isValidParentNumber")
        private String isValidParentNumber;

        public String getIsPaidedDeposit() {
            return isPaidedDeposit;
        }

        public void setIsPaidedDeposit(String isPaidedDeposit) {
            this.isPaidedDeposit = isPaidedDeposit;
        }

        public String getIsValidParentNumber() {
            return isValidParentNumber;
        }

        public void setIsValidParentNumber(String isValidParentNumber) {
            this.isValidParentNumber = isValidParentNumber;
        }
    }

}
