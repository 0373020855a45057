/*
 * Gson fills this class from a response whose Data is a list of Strings, next to four String
 * status fields. It implements Serializable, and its fields are all Strings or an ArrayList of
 * them, so Java serialization covers the whole object.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerElecNumbersWebResponse implements Serializable {

    public ArrayList<String> getData() {
        return Data;
    }

    public void setData(ArrayList<String> data) {
        Data = data;
    }

    /**
     * Data is public as well as having accessors, so code can change it without going through
     * setData; it is null when the key is absent and empty for [].
     */
    @SerializedName("Data")
    public ArrayList<String> Data;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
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

}
