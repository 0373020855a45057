package com.qa.kahramaa.kahramaa.Ezab.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /InsertEzabRequest: with ErrorCode 0, Data is the number of the new request;
 * otherwise the error messages say why it was refused.
 */
public class InsertEzabWebResponse {
    @SerializedName("Data")
    private String data;
    @SerializedName("ErrorCode")
    private int errorCode;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    public String getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }
}
