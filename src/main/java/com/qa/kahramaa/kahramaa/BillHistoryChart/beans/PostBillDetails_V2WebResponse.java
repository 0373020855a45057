/*
 * Holds the Gson-mapped reply that lists account pairs. It has an error block plus a "Data" array
 * of ElecWaterQatari entries, and each entry holds an electric number, a water number and an
 * IsQatari flag as text.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostBillDetails_V2WebResponse {


    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    public String getARErrorMessage() {
        return this.ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return this.ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    /**
     * The code is an int here, unlike the String code in the other replies, so a reply without the
     * "ErrorCode" key reads as 0, the same as one that sends 0.
     */
    public int getErrorCode() {
        return this.ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return this.ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.ErrorMessageDetails = errorMessageDetails;
    }

    public ArrayList<ElecWaterQatari> getData() {
        return this.Data;
    }

    public void setData(ArrayList<ElecWaterQatari> Data) {
        this.Data = Data;
    }

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorCode")
    private int ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * This field has no initializer, so getData returns null when the reply has no "Data" key;
     * check for null before iterating.
     */
    @SerializedName("Data")
    private ArrayList<ElecWaterQatari> Data;

    /**
     * This is a non-static inner class, so each entry also holds a hidden reference to its
     * enclosing reply.
     */
    public class ElecWaterQatari {

        @SerializedName("ElectricNumber")
        private String ElectricNumber;

        public String getElectricNumber() {
            return this.ElectricNumber;
        }

        public void setElectricNumber(String electricNumber) {
            this.ElectricNumber = electricNumber;
        }

        public String getWaterNumber() {
            return this.WaterNumber;
        }

        public void setWaterNumber(String waterNumber) {
            this.WaterNumber = waterNumber;
        }

        public String getIsQatari() {
            return this.IsQatari;
        }

        public void setIsQatari(String isQatari) {
            this.IsQatari = isQatari;
        }

        @SerializedName("WaterNumber")
        private String WaterNumber;

        /**
         * Kept as raw text and returned unchanged, so comparisons must match the server's exact
         * spelling.
         */
        @SerializedName("IsQatari")
        private String IsQatari;

    }

}
