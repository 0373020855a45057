/*
 * Wraps a consumer-info reply. Gson fills the error fields and the nested ConInfo under "Data".
 * Because both this class and ConInfo are Serializable, the whole reply can be kept with Java
 * serialization.
 */
package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Consumer user information web service response.
 */
public class ConUserInfoWebResponse implements Serializable {

    public ConInfo getData() {
        return Data;
    }

    public void setData(ConInfo data) {
        Data = data;
    }

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;


    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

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

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        this.ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.ErrorMessageDetails = errorMessageDetails;
    }

    /**
     * ErrorCode is a string, so callers compare it as text and not as a number.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;


    @SerializedName("ErrorMessageDetails")

    private String ErrorMessageDetails;

    /**
     * Public as well as reachable through getData and setData. It is null when the reply has no
     * Data key, so callers reading ConInfo fields should check it first.
     */
    @SerializedName("Data")
    public ConInfo Data;




}
