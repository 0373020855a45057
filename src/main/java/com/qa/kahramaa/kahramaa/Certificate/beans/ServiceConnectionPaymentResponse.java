/*
 * Maps the reply to a service connection payment call, with ErrorCode as an Integer and Data and
 * the English and Arabic error text as strings. Gson fills each field from the key named on it.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceConnectionPaymentResponse implements Serializable
{

    @SerializedName("ErrorMessageDetails")
    @Expose
    private String errorMessageDetails;
    @SerializedName("ARErrorMessage")
    @Expose
    private String aRErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;
    /**
     * A boxed Integer, so an omitted ErrorCode reads as null rather than 0. Check for null before
     * unboxing.
     */
    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;
    /**
     * Data is a String here and is kept exactly as received, with no parsing in this class.
     */
    @SerializedName("Data")
    @Expose
    private String data;

    public String getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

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

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
