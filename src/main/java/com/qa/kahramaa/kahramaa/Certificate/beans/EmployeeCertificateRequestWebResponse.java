/*
 * Maps the reply to an employee certificate request with every field as a String, including
 * ErrorCode and Data. Gson fills each one from the key given in its @SerializedName.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

public class EmployeeCertificateRequestWebResponse {

    /**
     * Kept as text, so the code must be parsed before any numeric comparison. For example,
     * Integer.parseInt on "0" gives 0, while a missing key leaves null, which parseInt rejects.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("Data")
    private String Data;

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

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
