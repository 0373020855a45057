/*
 * Gson maps a meter-reading response onto this class: four status fields at the top level and a
 * Data array whose elements become MeterInfo objects, each holding a last reading date, last
 * reading, meter number, type, digit count and status for an electric and a water meter, plus one
 * OldReading value. The getters and setters only pass field values through; Gson writes the fields
 * directly by reflection, so the SerializedName keys, not the accessor names, decide what gets
 * filled.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanMeterReadingInfo {

    /**
     * Each String status field stays null when its key is missing from the JSON.
     */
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
     * ErrorCode is a primitive int, so a missing key leaves 0, a JSON string such as "12" is
     * converted by Gson to 12, and non-numeric text makes parsing fail.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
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
     * Data is null when the key is absent or null and an empty list for [], so code that walks
     * getData() has to handle both.
     */
    @SerializedName("Data")
    private ArrayList<MeterInfo> Data;

    public void setData(ArrayList<MeterInfo> data) {
        Data = data;
    }

    public ArrayList<MeterInfo> getData() {
        return Data;
    }

    /**
     * MeterInfo is a non-static inner class, so creating one in code needs an enclosing
     * BeanMeterReadingInfo instance, as in outer.new MeterInfo().
     */
    public class MeterInfo{

        /**
         * Every MeterInfo field is a String, readings and digit counts included, so arithmetic or
         * numeric comparison needs parsing first; a value such as "0123" is kept as text with its
         * leading zero.
         */
        @SerializedName("ElecLastDateReading")
        private String ElecLastDateReading;

        @SerializedName("ElecLastReading")
        private String ElecLastReading;

        @SerializedName("ElecMeterNumber")
        private String ElecMeterNumber;

        @SerializedName("ElecMeterType")
        private String ElecMeterType;

        @SerializedName("ElecNoOfDigits")
        private String ElecNoOfDigits;

        @SerializedName("ElecStatus")
        private String ElecStatus;

        /**
         * The water fields repeat the electric set under Wat-prefixed keys, one field per electric
         * counterpart.
         */
        @SerializedName("WatLastDateReading")
        private String WatLastDateReading;

        public String getOldReading() {
            return OldReading;
        }

        public void setOldReading(String oldReading) {
            OldReading = oldReading;
        }

        /**
         * OldReading has no Elec or Wat prefix, so a MeterInfo holds one such value rather than
         * one per meter kind.
         */
        @SerializedName("OldReading")
        private String OldReading;

        @SerializedName("WatLastReading")
        private String WatLastReading;

        @SerializedName("WatMeterNumber")
        private String WatMeterNumber;

        @SerializedName("WatMeterType")
        private String WatMeterType;

        @SerializedName("WatNoOfDigits")
        private String WatNoOfDigits;

        @SerializedName("WatStatus")
        private String WatStatus;

        public String getElecLastDateReading() {
            return ElecLastDateReading;
        }

        public void setElecLastDateReading(String elecLastDateReading) {
            ElecLastDateReading = elecLastDateReading;
        }

        public String getElecLastReading() {
            return ElecLastReading;
        }

        public void setElecLastReading(String elecLastReading) {
            ElecLastReading = elecLastReading;
        }

        public String getElecMeterNumber() {
            return ElecMeterNumber;
        }

        public void setElecMeterNumber(String elecMeterNumber) {
            ElecMeterNumber = elecMeterNumber;
        }

        public String getElecMeterType() {
            return ElecMeterType;
        }

        public void setElecMeterType(String elecMeterType) {
            ElecMeterType = elecMeterType;
        }

        public String getElecNoOfDigits() {
            return ElecNoOfDigits;
        }

        public void setElecNoOfDigits(String elecNoOfDigits) {
            ElecNoOfDigits = elecNoOfDigits;
        }

        public String getElecStatus() {
            return ElecStatus;
        }

        public void setElecStatus(String elecStatus) {
            ElecStatus = elecStatus;
        }

        public String getWatLastDateReading() {
            return WatLastDateReading;
        }

        public void setWatLastDateReading(String watLastDateReading) {
            WatLastDateReading = watLastDateReading;
        }

        public String getWatLastReading() {
            return WatLastReading;
        }

        public void setWatLastReading(String watLastReading) {
            WatLastReading = watLastReading;
        }

        public String getWatMeterNumber() {
            return WatMeterNumber;
        }

        public void setWatMeterNumber(String watMeterNumber) {
            WatMeterNumber = watMeterNumber;
        }

        public String getWatMeterType() {
            return WatMeterType;
        }

        public void setWatMeterType(String watMeterType) {
            WatMeterType = watMeterType;
        }

        public String getWatNoOfDigits() {
            return WatNoOfDigits;
        }

        public void setWatNoOfDigits(String watNoOfDigits) {
            WatNoOfDigits = watNoOfDigits;
        }

        public String getWatStatus() {
            return WatStatus;
        }

        public void setWatStatus(String watStatus) {
            WatStatus = watStatus;
        }
    }
}
