/*
 * Holds six String fields, each mapped to its JSON key by Gson: ARErrorMessage, ENErrorMessage, an
 * error code, error details, a Data value and MaxMoveoutCount. No constructor is declared, so the
 * default no-argument one lets Gson or a caller create an empty instance and fill it through the
 * setters.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanMoveOutDailyCountResponse {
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

    @SerializedName("ErrorCode")
    private String ErrorCode;
    public String getErrorCode() {
        return ErrorCode;
    }
    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }
    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    @SerializedName("Data")
    private String Data;
    public String getData() {
        return Data;
    }
    public void setData(String Data) {
        this.Data = Data;
    }

    /**
     * MaxMoveoutCount is held as text. A caller comparing it with a count must parse it and handle
     * null or non-numeric input itself.
     */
    @SerializedName("MaxMoveoutCount")
    private String MaxMoveoutCount;
    public String getMaxMoveoutCount() {
        return MaxMoveoutCount;
    }
    public void setMaxMoveoutCount(String MaxMoveoutCount) {
        this.MaxMoveoutCount = MaxMoveoutCount;
    }
}
