/*
 * Receives a notification reply that Gson fills. The reply holds an Arabic and an English error
 * message, an error code, error details and a Data payload, each kept as a string and reachable by
 * a getter and a setter.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class NotificationWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * The error code is held as text, so checks against it are string comparisons, not numeric
     * ones.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Data is an unparsed string, and no structure is imposed on it here.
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
