/*
 * Gson model for the tariff summary reply, using the same error code and bilingual message
 * envelope as the other tariff responses. Data holds one entry per utility; each names it in
 * TariffFor and lists bands, and each band has a from value, a to value and a tariff value, all as
 * strings. The response is Serializable, and so are both nested types.
 */
package com.qa.kahramaa.kahramaa.Tarrif.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TariffSummaryWebResponse implements Serializable {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("Data")
    public ArrayList<BeanTarrifSummary> Data;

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

    public ArrayList<BeanTarrifSummary> getData() {
        return Data;
    }

    public void setData(ArrayList<BeanTarrifSummary> data) {
        Data = data;
    }

    /**
     * Inner non-static class, so each instance is tied to an enclosing TariffSummaryWebResponse.
     */
    public class BeanTarrifSummary implements Serializable {

        @SerializedName("TariffFor")
        private String TariffFor;

        /**
         * Null when the reply omits SummaryDetails; it is reached only through the getter and
         * setter.
         */
        @SerializedName("SummaryDetails")
        private ArrayList<BeanTarrifSummaryDetail> SummaryDetails;

        public ArrayList<BeanTarrifSummaryDetail> getSummaryDetails() {
            return SummaryDetails;
        }

        public void setSummaryDetails(ArrayList<BeanTarrifSummaryDetail> summaryDetails) {
            SummaryDetails = summaryDetails;
        }

        public String getTariffFor() {
            return TariffFor;
        }

        public void setTariffFor(String tariffFor) {
            TariffFor = tariffFor;
        }
    }




    /**
     * Static nested class, so its public constructor can be called without an enclosing response
     * object.
     */
    public static class BeanTarrifSummaryDetail implements Serializable {

        @SerializedName("FromValue")
        private String FromValue;

        @SerializedName("TariffValue")
        private String TariffValue;

        @SerializedName("ToValue")
        private String ToValue;

        /**
         * Parameters come as from, to, tariff, while the fields are declared from, tariff, to. For
         * example, BeanTarrifSummaryDetail("0", "2000", "5") stores FromValue 0, ToValue 2000 and
         * TariffValue 5.
         */
        public BeanTarrifSummaryDetail(String fromValue, String toValue, String tariffValue) {
            FromValue = fromValue;
            TariffValue = tariffValue;
            ToValue = toValue;
        }

        public String getFromValue() {
            return FromValue;
        }

        public void setFromValue(String fromValue) {
            FromValue = fromValue;
        }

        public String getTariffValue() {
            return TariffValue;
        }

        public void setTariffValue(String tariffValue) {
            TariffValue = tariffValue;
        }

        public String getToValue() {
            return ToValue;
        }

        public void setToValue(String toValue) {
            ToValue = toValue;
        }

    }
}
