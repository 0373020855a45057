/*
 * Receives the JSON reply to a meter check: Gson fills four string error fields and a nested Data
 * object by the keys named in the annotations. Data is a MeterInfo holding CurrentReading,
 * OldReading, NOD and Result, all as strings, so callers must parse any number themselves. Setters
 * let the same shape be built in code.
 */
package com.qa.kahramaa.kahramaa.SelfMeterReading.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeterCheckWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Null when the reply has no Data key or sends JSON null, so callers check it before calling
     * MeterInfo getters.
     */
    @SerializedName("Data")
    private MeterInfo data;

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


    public MeterInfo getData() {
        return data;
    }

    public void setData(MeterInfo data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, a MeterInfo made in code needs an enclosing instance, as in
     * response.new MeterInfo().
     */
    public class MeterInfo implements Serializable {

        /**
         * Readings are kept as the raw strings from the reply; nothing here parses them, so an
         * empty or non-numeric value reaches callers unchanged.
         */
        @SerializedName("CurrentReading")
        private String CurrentReading;

        @SerializedName("NOD")
        private String NOD;

        @SerializedName("OldReading")
        private String OldReading;

        @SerializedName("Result")
        private String Result;

        public String getCurrentReading() {
            return CurrentReading;
        }

        public void setCurrentReading(String currentReading) {
            CurrentReading = currentReading;
        }

        public String getOldReading() {
            return OldReading;
        }

        public void setOldReading(String oldReading) {
            OldReading = oldReading;
        }

        public String getNOD() {
            return NOD;
        }

        public void setNOD(String NOD) {
            this.NOD = NOD;
        }

        public String getResult() {
            return Result;
        }

        public void setResult(String result) {
            Result = result;
        }

    }

}
