/*
 * Wraps a response that lists asset items. Gson maps the ErrorCode, ARErrorMessage,
 * ENErrorMessage, ErrorMessageDetails and Data keys onto the fields below, and the accessors only
 * read or replace them. No method inspects the values, so telling a failed call from an empty list
 * is left to whoever reads getErrorCode and getData.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseGetAssetsInfo {
    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("ARErrorMessage")
    @Expose
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private String ENErrorMessage;
    @SerializedName("ErrorMessageDetails")
    @Expose
    private String ErrorMessageDetails;
    @SerializedName("Data")
    @Expose
    private ArrayList<GetAssetsInfo> data = null;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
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

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public ArrayList<GetAssetsInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GetAssetsInfo> data) {
        this.data = data;
    }
}
