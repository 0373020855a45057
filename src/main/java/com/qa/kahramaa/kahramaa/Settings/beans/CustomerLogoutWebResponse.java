/*
 * Gson target for the logout response: a boolean Data flag plus an error code, error details and
 * error messages in Arabic and English. Gson fills the fields by reflection using the
 * SerializedName keys, and the accessors read and write them unchanged.
 */
package com.qa.kahramaa.kahramaa.Settings.beans;

import com.google.gson.annotations.SerializedName;

public class CustomerLogoutWebResponse {
    /**
     * Primitive boolean, so a missing or null "Data" value reads as false; isData() cannot tell an
     * absent flag from a false one.
     */
    @SerializedName("Data")
    private boolean Data;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    @SerializedName("ErrorCode")
    private String ErrorCode;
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

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    public boolean isData() {
        return Data;
    }

    public void setData(boolean data) {
        Data = data;
    }
}
