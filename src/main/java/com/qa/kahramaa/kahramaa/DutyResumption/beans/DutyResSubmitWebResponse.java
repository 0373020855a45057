/*
 * Holds a reply parsed by Gson: an error code, two error message strings, an error details string
 * and a Data payload kept as a raw string. A key missing from the JSON leaves its field null, so
 * callers check for null before using getErrorCode or getData. Each field has a plain getter and
 * setter with no checks.
 */
package com.qa.kahramaa.kahramaa.DutyResumption.beans;

import com.google.gson.annotations.SerializedName;

public class DutyResSubmitWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    /**
     * Because this is a String, the value under "Data" must be a JSON string; a nested object
     * there makes Gson fail to parse the reply.
     */
    @SerializedName("Data")
    private String Data;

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

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

}
