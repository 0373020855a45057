/*
 * Gson model of a reply holding notification entries under "Data", plus an integer error code, a
 * has-rows flag kept as text, the AR and EN error messages and error details.
 */
package com.qa.kahramaa.kahramaa.Notification.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseAllPushNotifResponse {

    /**
     * Starts as an empty list, so it stays non-null when the reply has no "Data" key, because Gson
     * keeps field initialisers for classes with a no-argument constructor; an explicit JSON null
     * still replaces it.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<GetNotificationResponse> data = new ArrayList<>();

    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;

    @SerializedName("HasRows")
    @Expose
    private String hasRows;

    public Object getARErrorMessage() {
        return aRErrorMessage;
    }

    public void setARErrorMessage(Object aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    /**
     * Typed as Object so any JSON shape parses: a string stays a String and a JSON object becomes
     * a map.
     */
    @SerializedName("ARErrorMessage")
    @Expose
    private Object aRErrorMessage;

    @SerializedName("ENErrorMessage")
    @Expose
    private Object eNErrorMessage;

    public Object getENErrorMessage() {
        return eNErrorMessage;
    }

    public void setENErrorMessage(Object eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    @SerializedName("ErrorMessageDetails")
    @Expose
    private Object errorMessageDetails;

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

    public ArrayList<GetNotificationResponse> getData() {
        return data;
    }

    public void setData(ArrayList<GetNotificationResponse> data) {
        this.data = data;
    }

    public String getHasRows() {
        return hasRows;
    }

    public void setHasRows(String hasRows) {
        this.hasRows = hasRows;
    }

}
