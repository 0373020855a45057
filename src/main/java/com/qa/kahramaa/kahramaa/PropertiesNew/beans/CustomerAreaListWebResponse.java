/*
 * Gson target for a response envelope that holds an error code, AR and EN messages, error details
 * and a Data list of Areas. Each area carries an AR name, an EN name and an ID. Plain getters and
 * setters expose every field with no checks.
 */
package com.qa.kahramaa.kahramaa.PropertiesNew.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerAreaListWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    /**
     * Null when the response has no "Data" key, so callers must check it before iterating.
     */
    @SerializedName("Data")
    private ArrayList<Areas> Data;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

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

    public ArrayList<Areas> getData() {
        return Data;
    }

    /**
     * Stores the list that is passed in, so changes the caller makes afterwards are seen through
     * getData.
     */
    public void setData(ArrayList<Areas> propertyInfos) {
        this.Data = propertyInfos;
    }

    /**
     * A non-static inner class, so each Areas instance belongs to an enclosing response. ID is
     * held as a String like the two names, so any numeric use needs parsing.
     */
    public class Areas {
        @SerializedName("AreaNameAR")
        private String AreaNameAR;
        @SerializedName("AreaNameEN")
        private String AreaNameEN;
        @SerializedName("ID")
        private String ID;

        public String getAreaNameAR() {
            return AreaNameAR;
        }

        public void setAreaNameAR(String areaNameAR) {
            AreaNameAR = areaNameAR;
        }

        public String getAreaNameEN() {
            return AreaNameEN;
        }

        public void setAreaNameEN(String areaNameEN) {
            AreaNameEN = areaNameEN;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

    }
}
