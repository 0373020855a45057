/*
 * Carries the reply of a user-creation call as Gson maps it from JSON: a Boolean result in Data,
 * an integer ErrorCode and error texts under the AR and EN keys. Fields are matched by their
 * @SerializedName keys, and each getter and setter only reads or writes one field.
 */
package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

public class CreateUserWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Data is a boxed Boolean, so it stays null when the reply omits Data; unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("Data")
    private Boolean Data;
    @SerializedName("ErrorCode")
    private int ErrorCode;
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

    public Boolean getData() {
        return Data;
    }

    public void setData(Boolean data) {
        Data = data;
    }


}
