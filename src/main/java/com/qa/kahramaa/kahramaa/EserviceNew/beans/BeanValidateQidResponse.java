/*
 * Reply envelope whose Data is a single Boolean and whose ErrorCode is an Integer, while the three
 * message fields are typed Object.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanValidateQidResponse {

    /**
     * Object fields take whatever JSON arrives: a message string comes back as a String, a number
     * as a Double.
     */
    @SerializedName("ARErrorMessage")
    private Object aRErrorMessage;
    /**
     * Boxed, so it is null when the reply omits Data; Boolean.TRUE.equals(getData()) avoids the
     * NullPointerException that unboxing would throw.
     */
    @SerializedName("Data")
    private Boolean data;
    @SerializedName("ENErrorMessage")
    private Object eNErrorMessage;
    /**
     * Null when absent, so compare with equals or check for null before unboxing.
     */
    @SerializedName("ErrorCode")
    private Integer errorCode;
    @SerializedName("ErrorMessageDetails")
    private Object errorMessageDetails;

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
    public Boolean getData() {
        return data;
    }

    public void setData(Boolean data) {
        this.data = data;
    }
}
