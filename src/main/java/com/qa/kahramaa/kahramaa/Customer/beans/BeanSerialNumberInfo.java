/*
 * Gson fills this class from a response whose status fields and Data are all plain Strings, so
 * ErrorCode and Data arrive as text with no parsing done here.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class BeanSerialNumberInfo
{
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }


    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }


    /**
     * Unlike the int ErrorCode in the meter and premises beans, this one is a String, so a JSON
     * number 0 arrives as the text "0" and must be compared as a string.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }


    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    /**
     * Data holds one String, not a list or object; a JSON object under Data makes Gson parsing
     * fail.
     */
    @SerializedName("Data")
    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

}
