/*
 * Gson target for a response envelope with ARErrorMessage and ENErrorMessage texts, a numeric
 * ErrorCode, error details, and a Data payload held as a single string. Implementing Serializable
 * lets it be stored in a Bundle.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountStatementResponse implements Serializable {

    @SerializedName("ARErrorMessage")
    private String aRErrorMessage;
    @SerializedName("ENErrorMessage")
    private String eNErrorMessage;
    /**
     * A primitive int, so a response without ErrorCode leaves it at 0 instead of null.
     */
    @SerializedName("ErrorCode")
    private int errorCode;
    @SerializedName("ErrorMessageDetails")
    private String errorMessageDetails;
    /**
     * Data is kept as one raw string; this class does no further parsing of it.
     */
    @SerializedName("Data")
    private String data;

    public String getARErrorMessage() {
        return aRErrorMessage;
    }

    public void setARErrorMessage(String aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    public String getENErrorMessage() {
        return eNErrorMessage;
    }

    public void setENErrorMessage(String eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
