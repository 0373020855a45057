/*
 * Reply envelope holding an error code, Arabic and English messages, a details string and an
 * untyped Data payload, all filled by Gson from the keys named in @SerializedName.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeanNRAValidationResponse {

    @SerializedName("ARErrorMessage")
    @Expose
    private String aRErrorMessage;
    /**
     * As an Object, Data holds whatever JSON arrives: a String, a Double for any number, a
     * Boolean, or maps and lists for nested content. Check its type before casting.
     */
    @SerializedName("Data")
    private Object data;
    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;
    /**
     * Kept as text, so compare it as a String.
     */
    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("ErrorMessageDetails")
    @Expose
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

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The field is a String, but this getter returns Object, so callers need a cast or toString()
     * to use it as text.
     */
    public Object getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
