/*
 * Holds a parsed education-lookup response: Gson fills each field from the JSON key named in its
 * @SerializedName, so the Java field names play no part in parsing. The error code and the three
 * message fields describe the outcome, and Data carries zero or more GetEducationInfo rows.
 * Nothing here checks the code or the messages, so callers use getErrorCode to decide whether
 * getData is meaningful.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseEducationInfo {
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
    private ArrayList<GetEducationInfo> data = null;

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

    public ArrayList<GetEducationInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GetEducationInfo> data) {
        this.data = data;
    }
}
