/*
 * Reply envelope whose Data is a list of ElecWaterQatari entries, each pairing an electric number
 * with a water number and an IsQatari value. The error code is a primitive int here, unlike the
 * String codes of the other replies. Gson fills everything from the keys named in @SerializedName.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanTenantElecNumWebResponse implements Serializable {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("Data")
    private ArrayList<ElecWaterQatari> Data;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Primitive int, so a reply without ErrorCode leaves 0, which cannot be told apart from an
     * explicit 0. A non-numeric value makes Gson fail.
     */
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

    /**
     * Despite the parameter name, this sets ENErrorMessage and leaves ErrorMessageDetails
     * unchanged.
     */
    public void setENErrorMessage(String ErrorMessageDetails) {
        this.ENErrorMessage = ErrorMessageDetails;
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

    /**
     * Null when the reply has no Data, and empty for an empty array; the same list object is
     * returned, not a copy.
     */
    public ArrayList<ElecWaterQatari> getData() {
        return Data;
    }

    public void setData(ArrayList<ElecWaterQatari> Data) {
        this.Data = Data;
    }

    /**
     * Non-static inner class for one Data element, so a hand-built instance needs an outer
     * response, as in response.new ElecWaterQatari().
     */
    public class ElecWaterQatari {

        @SerializedName("ElectricNumber")
        private String ElectricNumber;
        /**
         * Text, not a boolean, so compare its value as a String.
         */
        @SerializedName("IsQatari")
        private String IsQatari;
        @SerializedName("WaterNumber")
        private String WaterNumber;

        public String getElectricNumber() {
            return ElectricNumber;
        }

        public void setElectricNumber(String ElectricNumber) {
            this.ElectricNumber = ElectricNumber;
        }

        public String getWaterNumber() {
            return WaterNumber;
        }

        public void setWaterNumber(String WaterNumber) {
            this.WaterNumber = WaterNumber;
        }

        public String getIsQatari() {
            return IsQatari;
        }

        public void setIsQatari(String IsQatari) {
            this.IsQatari = IsQatari;
        }

    }
}
