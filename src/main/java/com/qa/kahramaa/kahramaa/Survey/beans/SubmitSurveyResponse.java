/*
 * Result of a survey submission as parsed by Gson: an error code, an error message in two
 * languages, extra detail text and a Data string. SurveyFragment reads only the code and the two
 * messages.
 */
package com.qa.kahramaa.kahramaa.Survey.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmitSurveyResponse implements Serializable {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    /**
     * Zero is read as success by SurveyFragment; any other value makes it show ENErrorMessage when
     * the app language is en and ARErrorMessage otherwise.
     */
    @SerializedName("ErrorCode")
    private int errorCode;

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
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Declared after the methods, but Gson binds it by its annotation like the other fields.
     */
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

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
