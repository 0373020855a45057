/*
 * Mirrors a compensation response envelope made of an error code, Arabic and English messages, a
 * detail string and a Data array whose elements Gson builds as GetCompensationInfo objects. The
 * class does no validation, so every value is exactly what the JSON held, or null when its key was
 * missing.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseGetCompensationInfo {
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
    private ArrayList<GetCompensationInfo> data = null;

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

    public ArrayList<GetCompensationInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GetCompensationInfo> data) {
        this.data = data;
    }
}
