/*
 * Receives the server's reply to an onboarding request. Gson fills each field from the JSON key in
 * its SerializedName annotation, which gives an error code, error text in Arabic and English,
 * further error details and a boolean Data result. A key missing from the reply leaves its String
 * field null and Data false.
 */
package com.qa.kahramaa.kahramaa.OnBoarding.beans;

import com.google.gson.annotations.SerializedName;

/**
 * This class written according to the web service response values
 * with mapping object in bellow fields
 */
public class BeanOnBRequestWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private String ErrorCode ;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Data is a primitive boolean, so an absent or JSON null value reads as false and cannot be
     * told apart from an explicit false.
     */
    @SerializedName("Data")
    private boolean Data;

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

    public boolean isData() {
        return Data;
    }

    public void setData(boolean data) {
        Data = data;
    }
}
