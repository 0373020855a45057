/*
 * Receives a reply with four string error fields and a Data flag, each filled by Gson from the
 * JSON key named in its annotation.
 */
package com.qa.kahramaa.kahramaa.SelfMeterReading.beans;

import com.google.gson.annotations.SerializedName;

public class MeterReadingWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * A boxed Boolean, so it is null when Data is absent or JSON null; unboxing it directly, as in
     * if (getData()), would then throw a NullPointerException, while
     * Boolean.TRUE.equals(getData()) gives false.
     */
    @SerializedName("Data")
    private Boolean Data;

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

    public Boolean getData() {
        return Data;
    }

    public void setData(Boolean data) {
        Data = data;
    }
}
