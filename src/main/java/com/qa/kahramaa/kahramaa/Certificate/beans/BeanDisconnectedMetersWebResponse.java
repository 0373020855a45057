/*
 * Gson target for a response whose Data is a list of meters, each with a current read, a meter
 * number and a meter type, all kept as strings. The envelope fields (ARErrorMessage,
 * ENErrorMessage, ErrorCode, ErrorMessageDetails) have the same keys as the other response beans
 * in this package. Accessors only read and write fields.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanDisconnectedMetersWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * A primitive int, so a response without ErrorCode deserializes to 0.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Null if the response has no Data key; an empty array gives an empty list.
     */
    @SerializedName("Data")
    private ArrayList<MeterInfo> Data;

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

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    public ArrayList<MeterInfo> getData() {
        return Data;
    }

    public void setData(ArrayList<MeterInfo> Data) {
        this.Data = Data;
    }

    /**
     * An inner, non-static class, so creating one in code needs an enclosing response instance.
     */
    public class MeterInfo {

        /**
         * Held as text; any arithmetic on the reading needs the caller to parse it first.
         */
        @SerializedName("CurrentRead")
        private String CurrentRead;
        @SerializedName("MeterNumber")
        private String MeterNumber;
        @SerializedName("MeterType")
        private String MeterType;

        public String getCurrentRead() {
            return CurrentRead;
        }

        public void setCurrentRead(String CurrentRead) {
            this.CurrentRead = CurrentRead;
        }

        public String getMeterNumber() {
            return MeterNumber;
        }

        public void setMeterNumber(String MeterNumber) {
            this.MeterNumber = MeterNumber;
        }

        public String getMeterType() {
            return MeterType;
        }

        public void setMeterType(String MeterType) {
            this.MeterType = MeterType;
        }
    }
}
