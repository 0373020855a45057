/*
 * Decodes a reply envelope whose payload is one value kept as text, beside the shared error
 * fields. The three message fields are typed Object, so Gson accepts any JSON shape for them.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class BoolResponseBean {
    /**
     * As an Object field, Gson gives a String for a JSON string, a Double for a number, and a map
     * or list for nested JSON, so test the type before casting.
     */
    @Expose
    @SerializedName("ARErrorMessage")
    private Object aRErrorMessage;
    @Expose
    @SerializedName("ENErrorMessage")
    private Object eNErrorMessage;
    @Expose
    @SerializedName("ErrorCode")
    private Integer errorCode;
    @Expose
    @SerializedName("ErrorMessageDetails")
    private Object errorMessageDetails;
    /**
     * Gson stores a JSON boolean or number here as its text, e.g. true becomes "true", so a check
     * on it is a string comparison.
     */
    @Expose
    @SerializedName("Data")
    private String data;

    public Object getARErrorMessage() {
        return aRErrorMessage;
    }

    public void setARErrorMessage(Object aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    public Object getENErrorMessage() {
        return eNErrorMessage;
    }

    public void setENErrorMessage(Object eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Object getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(Object errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
