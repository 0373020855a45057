/*
 * Carries a parsed work-experience response, with Gson matching each field to the JSON key given
 * in its @SerializedName and filling Data with GetExpInfo entries. Error fields and data arrive
 * together, so a caller reads getErrorCode first and then decides whether to use getData.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseGetExpInfo {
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
    private ArrayList<GetExpInfo> data = null;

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

    public ArrayList<GetExpInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GetExpInfo> data) {
        this.data = data;
    }
}
