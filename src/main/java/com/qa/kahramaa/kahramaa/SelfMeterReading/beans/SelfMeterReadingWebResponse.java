/*
 * Receives the reply to a self meter reading request: Gson fills four string error fields and a
 * nested Data object whose only field is a Result string. Setters let the same shape be built in
 * code.
 */
package com.qa.kahramaa.kahramaa.SelfMeterReading.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelfMeterReadingWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Null when the reply lacks Data or sends JSON null; callers check it before calling
     * getResult.
     */
    @SerializedName("Data")
    private SelfMeter data;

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


    public SelfMeter getData() {
        return data;
    }

    public void setData(SelfMeter data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so code outside Gson creates it as response.new SelfMeter(); Result
     * holds the raw string from the reply.
     */
    public class SelfMeter implements Serializable {

        @SerializedName("Result")
        private String Result;

        public String getResult() {
            return Result;
        }

        public void setResult(String result) {
            Result = result;
        }
    }

}
