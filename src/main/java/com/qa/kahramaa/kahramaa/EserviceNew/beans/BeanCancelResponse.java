/*
 * Gson-mapped reply holding a string Data payload, a numeric error code, Arabic and English error
 * messages, error details and an MResponse string. Because it is Serializable, it can be placed in
 * an Intent extra or a Bundle.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanCancelResponse implements Serializable {
    /**
     * Expose only has an effect when the Gson instance is built to exclude fields that lack it;
     * otherwise every field maps by its SerializedName.
     */
    @Expose
    @SerializedName("Data")
    private String data;
    /**
     * A primitive long, so a reply without ErrorCode leaves it at 0 instead of null.
     */
    @Expose
    @SerializedName("ErrorCode")
    private long errorCode;
    @Expose
    @SerializedName("ARErrorMessage")
    private String aRErrorMessage;
    @Expose
    @SerializedName("ENErrorMessage")
    private String eNErrorMessage;
    @Expose
    @SerializedName("ErrorMessageDetails")
    private String errorMessageDetails;
    @Expose
    @SerializedName("MResponse")
    private String mResponse;


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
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

    public String getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public String getMResponse() {
        return mResponse;
    }

    public void setMResponse(String mResponse) {
        this.mResponse = mResponse;
    }
}
