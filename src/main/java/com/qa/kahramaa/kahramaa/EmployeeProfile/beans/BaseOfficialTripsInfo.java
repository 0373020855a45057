/*
 * Holds a parsed official-trips response: an error code, two language messages, a detail string
 * and a list of GetOfficialTripsInfo rows, each filled by Gson from the key in its
 * @SerializedName. It implements Serializable, and because ArrayList and GetOfficialTripsInfo are
 * Serializable too, a whole response can be written and restored through Java object
 * serialization.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseOfficialTripsInfo implements Serializable {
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
    /**
     * Stays null if Data is missing. Java serialization carries that null through unchanged, so a
     * restored copy needs the same null check.
     */
    @SerializedName("Data")
    @Expose
    private ArrayList<GetOfficialTripsInfo> data = null;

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

    public ArrayList<GetOfficialTripsInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GetOfficialTripsInfo> data) {
        this.data = data;
    }
}
