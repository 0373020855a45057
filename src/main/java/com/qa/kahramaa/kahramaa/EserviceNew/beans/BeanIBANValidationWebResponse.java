/*
 * Holds a validation web response as Gson maps it from JSON. Data carries the boolean outcome, and
 * the other four fields carry error texts, a code and details. Each field has a plain getter and
 * setter pair.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanIBANValidationWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * A primitive boolean, so a response with no "Data" key, or with a JSON null there, leaves it
     * false, the same as an explicit false. isData follows the bean naming rule for boolean
     * getters.
     */
    @SerializedName("Data")
    private boolean Data;
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public String getARErrorMessage() {
        return ARErrorMessage;

    }

    public void setARErrorMessage(String sARErrorMessage) {
        this.ARErrorMessage = sARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String sENErrorMessage) {
        this.ENErrorMessage = sENErrorMessage;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String sErrorCode) {
        this.ErrorCode = sErrorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String sErrorMessageDetails) {
        this.ErrorMessageDetails = sErrorMessageDetails;
    }

    public boolean isData() {
        return Data;
    }

    public void setData(boolean data) {
        Data = data;
    }
}
