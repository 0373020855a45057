/*
 * Holds one average-attendance response as Gson reads it, with each field bound to the JSON key
 * named in its @SerializedName. Every value, including HasRows and Data, is kept as a String, so
 * callers parse them themselves.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

public class AverageAttendanceWebResponse {

    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    @SerializedName("HasRows")
    private String HasRows;

    /**
     * Data is raw text rather than a nested object, so any structure inside it must be parsed
     * separately by the caller.
     */
    @SerializedName("Data")
    private String data;

    /**
     * Sets only the error code, details, HasRows and data; the AR and EN messages stay null until
     * their setters run or Gson fills them.
     */
    public AverageAttendanceWebResponse(String errorCode, String errorMessageDetails, String hasRows, String data) {
        this.ErrorCode = errorCode;
        this.ErrorMessageDetails = errorMessageDetails;
        this.HasRows = hasRows;
        this.data = data;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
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

    public String getHasRows() {
        return HasRows;
    }

    public void setHasRows(String hasRows) {
        HasRows = hasRows;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
