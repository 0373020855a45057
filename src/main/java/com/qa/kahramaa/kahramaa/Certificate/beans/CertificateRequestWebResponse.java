/*
 * Carries the result of a certificate request: a numeric ErrorCode, a Boolean Data flag, and error
 * text in Arabic and English. Gson fills each field from the key named on it.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

public class CertificateRequestWebResponse {

    /**
     * A primitive int, so a reply without ErrorCode leaves it at 0. That result cannot be told
     * apart from a code of 0 that was actually sent.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;

    @SerializedName("Data")
    private Boolean Data;

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    /**
     * The parameter shares the field's name, so the this qualifier is what makes the assignment
     * reach the field.
     */
    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public Boolean getData() {
        return Data;
    }

    public void setData(Boolean data) {
        Data = data;
    }
}
