/*
 * Receives a server reply parsed by Gson. The reply holds Arabic and English error messages, an
 * error code, error details and a Data payload, all kept as plain strings with a getter and setter
 * for each.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class DueBillCountWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Typed as String, so any error code arrives as text and must be compared as a string rather
     * than as a number.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;
    /**
     * The annotation binds to the next declared field across the blank lines, so
     * ErrorMessageDetails still maps from this key.
     */
    @SerializedName("ErrorMessageDetails")


    private String ErrorMessageDetails;
    /**
     * Data stays a raw string, and any structure inside it is left for the caller to parse.
     */
    @SerializedName("Data")
    private String Data;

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

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
