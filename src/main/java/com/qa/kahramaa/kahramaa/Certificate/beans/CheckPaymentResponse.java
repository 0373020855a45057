/*
 * Maps the JSON reply of a payment check. Gson fills the Integer ErrorCode, the Boolean Data flag,
 * and the English and Arabic messages from the keys named on the fields, and leaves null for any
 * key that is absent.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckPaymentResponse implements Serializable
{

    @SerializedName("ErrorMessageDetails")
    @Expose
    private Object errorMessageDetails;
    @SerializedName("ARErrorMessage")
    @Expose
    private String aRErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;
    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;
    /**
     * A boxed Boolean with three states: true, false, or null when the reply omits Data. Unboxing
     * it directly in an if throws NullPointerException in the null case.
     */
    @SerializedName("Data")
    @Expose
    private Boolean data;

    public Object getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(Object errorMessageDetails) {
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

    public Boolean getData() {
        return data;
    }

    public void setData(Boolean data) {
        this.data = data;
    }

}
