/*
 * Holds a Gson-mapped reply that pairs a bilingual error block with a list of records, each
 * carrying an electricity number, a water number and a nationality flag. Each @SerializedName
 * fixes the exact JSON key, so field names may change freely but the annotation strings must keep
 * matching what the server sends. Keys absent from the JSON leave their fields at Java defaults:
 * null for objects, 0 for the int code.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerElectWaterQatariWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    @SerializedName("Data")
    private ArrayList<ElecWaterQatari> Data;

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
        this.ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.ErrorMessageDetails = errorMessageDetails;
    }

    public ArrayList<ElecWaterQatari> getData() {
        return Data;
    }

    public void setData(ArrayList<ElecWaterQatari> data) {
        this.Data = data;
    }

    /**
     * Gson fills one instance from each array element, and IsQatari stays the raw string the
     * server sent rather than being turned into a boolean.
     */
    public class ElecWaterQatari {

        @SerializedName("ElectricNumber")
        private String ElectricNumber;
        @SerializedName("WaterNumber")
        private String WaterNumber;
        @SerializedName("IsQatari")
        private String IsQatari;

        public String getElectricNumber() {
            return ElectricNumber;
        }

        public void setElectricNumber(String electricNumber) {
            this.ElectricNumber = electricNumber;
        }

        public String getWaterNumber() {
            return WaterNumber;
        }

        public void setWaterNumber(String waterNumber) {
            this.WaterNumber = waterNumber;
        }

        public String getIsQatari() {
            return IsQatari;
        }

        public void setIsQatari(String isQatari) {
            this.IsQatari = isQatari;
        }
    }
}
