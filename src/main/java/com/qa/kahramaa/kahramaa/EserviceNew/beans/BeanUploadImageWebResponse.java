/*
 * Reply envelope whose Data is a single String, not a list or object. Gson fills every field from
 * the key in its @SerializedName.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanUploadImageWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    /**
     * A JSON number or boolean here is read as its text, but an object or array cannot go into
     * this String and makes Gson fail.
     */
    @SerializedName("Data")
    private String Data;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Text, so compare it as a String.
     */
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

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

}
