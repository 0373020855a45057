/*
 * Gson model for the tariff detail reply. An error code and English and Arabic messages wrap a
 * Data list with one entry per utility. Each entry names its utility in TariffFor, gives a total,
 * and holds a list of layer rows with value and calculation text. TariffDetailFragment parses the
 * error code as a number, goes on only when it is zero, and splits the entries by TariffFor into
 * electricity and water.
 */
package com.qa.kahramaa.kahramaa.Tarrif.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TariffDetailMainWebResponse implements Serializable {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Kept as a string. The fragment parses it with Double.parseDouble, so a null or non-numeric
     * value throws there.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;

    /**
     * Reachable both as a public field and through getData. It is null when the reply has no Data
     * key, which the fragment checks before looping.
     */
    @SerializedName("Data")
    public ArrayList<BeanTarrifDetailMain> Data;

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

    public ArrayList<BeanTarrifDetailMain> getData() {
        return Data;
    }

    public void setData(ArrayList<BeanTarrifDetailMain> data) {
        Data = data;
    }

    /**
     * Inner non-static class, so each instance belongs to an enclosing
     * TariffDetailMainWebResponse. The fragment compares TariffFor with E and W ignoring case and
     * skips any other value.
     */
    public class BeanTarrifDetailMain implements Serializable {

        @SerializedName("TariffFor")
        private String TariffFor;

        @SerializedName("TotalAmount")
        private String TotalAmount;

        /**
         * Gson fills this list only when the JSON key reads TraiffDetails exactly as annotated.
         */
        @SerializedName("TraiffDetails")
        public ArrayList<TraiffDetails> TraiffDetails;

        public String getTariffFor() {
            return TariffFor;
        }

        public void setTariffFor(String tariffFor) {
            TariffFor = tariffFor;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            TotalAmount = totalAmount;
        }

        public ArrayList<TraiffDetails> getTraiffDetails() {
            return TraiffDetails;
        }

        public void setTraiffDetails(ArrayList<TraiffDetails> traiffDetails) {
            TraiffDetails = traiffDetails;
        }
    }

    /**
     * One layer row. All four values arrive as strings and are not parsed here.
     */
    public class TraiffDetails implements Serializable {

        @SerializedName("Layers")
        private String Layers;

        @SerializedName("TariffValue")
        private String TariffValue;

        @SerializedName("Calculation")
        private String Calculation;

        @SerializedName("CalculationDetails")
        private String CalculationDetails;

        public String getCalculation() {
            return Calculation;
        }

        public void setCalculation(String calculation) {
            Calculation = calculation;
        }

        public String getCalculationDetails() {
            return CalculationDetails;
        }

        public void setCalculationDetails(String calculationDetails) {
            CalculationDetails = calculationDetails;
        }

        public String getLayers() {
            return Layers;
        }

        public void setLayers(String layers) {
            Layers = layers;
        }

        public String getTariffValue() {
            return TariffValue;
        }

        public void setTariffValue(String tariffValue) {
            TariffValue = tariffValue;
        }

    }

}
