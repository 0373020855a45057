/*
 * Maps the server's reply to a post through Gson: an error code, error texts under the
 * ARErrorMessage and ENErrorMessage keys, extra details and a Data string, each with a plain
 * getter and setter.
 */
package com.qa.kahramaa.kahramaa.Contact.beans;

import com.google.gson.annotations.SerializedName;

public class ContactUsPostWebResponse {


    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    /**
     * Being an int, a reply without ErrorCode leaves it at 0, which cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Data is held as plain text; any structure inside it must be parsed by the caller.
     */
    @SerializedName("Data")
    private String Data;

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

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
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
