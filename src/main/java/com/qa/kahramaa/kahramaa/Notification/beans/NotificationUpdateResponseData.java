/*
 * Gson model of an update reply: a boolean result under "Data" plus an error code and three error
 * texts, all kept as strings.
 */
package com.qa.kahramaa.kahramaa.Notification.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationUpdateResponseData implements Serializable {

    @SerializedName("Data")
    private boolean data;

    @SerializedName("ARErrorMessage")
    @Expose
    private String aRErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;
    /**
     * A String even when the server sends a number, since Gson's string reading accepts numeric
     * tokens and keeps their text.
     */
    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("ErrorMessageDetails")
    @Expose
    private String errorMessageDetails;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public String getaRErrorMessage() {
        return aRErrorMessage;
    }

    public void setaRErrorMessage(String aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    public String geteNErrorMessage() {
        return eNErrorMessage;
    }

    public void seteNErrorMessage(String eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

}
