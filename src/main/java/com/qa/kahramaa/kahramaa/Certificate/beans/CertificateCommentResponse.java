/*
 * Holds the JSON reply to a certificate comment call once Gson maps each key named in
 * @SerializedName onto its field. The outcome is carried by ErrorCode and the Boolean Data flag,
 * and the message text comes in English and Arabic.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CertificateCommentResponse implements Serializable {

    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives: a string stays a String and an
     * object becomes a map. JSON null or a missing key leaves the field null.
     */
    @SerializedName("ARErrorMessage")
    @Expose
    private Object aRErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;
    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("ErrorMessageDetails")
    @Expose
    private Object errorMessageDetails;
    @SerializedName("Data")
    @Expose
    private Boolean data;

    public Object getARErrorMessage() {
        return aRErrorMessage;
    }

    public void setARErrorMessage(Object aRErrorMessage) {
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
