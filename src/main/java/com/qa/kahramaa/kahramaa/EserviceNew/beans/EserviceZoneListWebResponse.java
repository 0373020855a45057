/*
 * Holds a reply whose "Data" array is a plain list of strings, read through getZoneLists,
 * alongside the usual error fields set by Gson.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EserviceZoneListWebResponse implements Serializable{

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Primitive int, so an absent "ErrorCode" reads as 0.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Each JSON array element becomes one String. The list is null if "Data" is absent, and
     * getZoneLists hands back this same list.
     */
    @SerializedName("Data")
    private ArrayList<String> zoneLists;
    @SerializedName("HasRows")
    private Boolean HasRows;


    public ArrayList<String> getZoneLists() {
        return zoneLists;
    }


    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String value) {
        this.ARErrorMessage = value;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String value) {
        this.ENErrorMessage = value;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int value) {
        this.ErrorCode = value;
    }
}
