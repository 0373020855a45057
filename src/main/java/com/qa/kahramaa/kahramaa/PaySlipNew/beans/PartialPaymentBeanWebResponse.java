/*
 * Receives the server's reply to a partial payment. Gson fills the ARErrorMessage and
 * ENErrorMessage texts, a numeric error code, the error details and a Data string from the
 * matching JSON keys.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PartialPaymentBeanWebResponse implements Serializable {

    @Expose
    @SerializedName("ARErrorMessage")
    private String aRErrorMessage;
    @Expose
    @SerializedName("ENErrorMessage")
    private String eNErrorMessage;
    /**
     * A primitive int, so when ErrorCode is absent from the JSON the value stays 0 rather than
     * null.
     */
    @Expose
    @SerializedName("ErrorCode")
    private int errorCode;
    @Expose
    @SerializedName("ErrorMessageDetails")
    private String errorMessageDetails;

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


    /**
     * Data is read as a plain String, so a JSON object or array under this key does not fit this
     * type and makes Gson fail the parse.
     */
    @Expose
    @SerializedName("Data")
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
