/*
 * Holds a parsed leave response whose Data array becomes GetLeaveInfo entries, read through the
 * same JSON key names the other response envelopes use. The capitalised ErrorCode field name does
 * not affect parsing, because Gson takes the key from the annotation.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseGetLeaveInfo {
    @SerializedName("ErrorCode")
    @Expose
    private String ErrorCode;
    @SerializedName("ARErrorMessage")
    @Expose
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private String ENErrorMessage;
    /**
     * Typed Boolean rather than String, so Gson expects a JSON true, false or null under this key.
     * getErrorMessageDetails returns a Boolean object that may be null, so unboxing it directly
     * can throw.
     */
    @SerializedName("ErrorMessageDetails")
    @Expose
    private Boolean ErrorMessageDetails;
    @SerializedName("Data")
    @Expose
    private ArrayList<GetLeaveInfo> data = null;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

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

    public Boolean getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(Boolean errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public ArrayList<GetLeaveInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GetLeaveInfo> data) {
        this.data = data;
    }
}
