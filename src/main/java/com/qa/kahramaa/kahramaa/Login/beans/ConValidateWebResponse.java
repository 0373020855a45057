/*
 * Holds the reply of a validation call as Gson fills it from JSON: an integer result in Data, plus
 * an error code and error texts under the ARErrorMessage, ENErrorMessage and ErrorMessageDetails
 * keys. Each field is bound to its JSON key by @SerializedName, so the Java names can change but
 * the annotation strings must match the service.
 */
package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConValidateWebResponse implements Serializable {
    /**
     * Data is a primitive int, so a reply without a Data key leaves it at 0 rather than null, and
     * callers cannot tell an absent value from a zero.
     */
    @SerializedName("Data")
    private int Data;

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public int getData() {
        return Data;
    }

    public void setData(int data) {
        Data = data;
    }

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
}
