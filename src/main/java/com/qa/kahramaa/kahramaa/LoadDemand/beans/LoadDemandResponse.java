/*
 * Maps the load demand web response onto Java objects through Gson: an outer object with error
 * fields and a Data holder, which in turn carries one electricity block and one water block. Gson
 * fills the fields by reflection using the @SerializedName keys, so the key string in each
 * annotation, not the Java field name, is what must match the server's JSON. Every reading and
 * time stamp is kept as the raw string from the JSON, and any parsing or formatting is left to the
 * caller, such as LoadDemandFragment. All four classes implement Serializable, so a filled
 * response can be written out with standard Java serialization.
 */
package com.qa.kahramaa.kahramaa.LoadDemand.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Top-level object of the reply. The fragment converts the service result into this class, hands
 * it to prefHelper.putLoadDemand, and then reads every displayed value back through
 * prefHelper.getLoadDemand() and the getters below.
 */
public class LoadDemandResponse implements Serializable {
    /**
     * The message strings keep whatever text the server sends under these keys; Gson leaves a
     * String field null when its key is absent from the JSON.
     */
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * As a primitive int this reads 0 when the key is missing, so within this class a missing code
     * and an explicit 0 look the same.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * The lower-case Java name is bound to the key "Data" only by the annotation. Renaming the
     * field is harmless, but changing the annotation string breaks the mapping. When the key is
     * absent this stays null, and the fragment's chained getters then throw inside its try block.
     */
    @SerializedName("Data")
    private Data data;

    /**
     * These accessors only read or write the fields, with no conversion or checks; Gson sets the
     * fields directly and does not call the setters.
     */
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
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data, ElectricityData and WaterData are non-static inner classes, so each instance holds a
     * reference to an enclosing LoadDemandResponse. That is why the outer class must also be
     * Serializable for these to serialize.
     */
    public class Data implements Serializable {
        /**
         * Each block maps its own key and may be null independently of the other; the fragment
         * reads both in one try block, so a missing block stops all labels after the first access
         * to it.
         */
        @SerializedName("Water")
        private WaterData waterData;
        @SerializedName("Electricity")
        private ElectricityData electricityData;

        public ElectricityData getElectricityData() {
            return electricityData;
        }

        public void setElectricityData(ElectricityData electricityData) {
            this.electricityData = electricityData;
        }

        public WaterData getWaterData() {
            return waterData;
        }

        public void setWaterData(WaterData waterData) {
            this.waterData = waterData;
        }


    }

    /**
     * Electricity readings, most paired with a field of the same name plus "Date". The fragment
     * parses HistoricalMaximumLoadDate and TodayMaxLoadDemandDate with the pattern "dd/MM/yyyy
     * hh:mm:ss aa", so those two strings must follow that pattern for the date and time labels to
     * be filled.
     */
    public class ElectricityData implements Serializable {
        /**
         * Shown by the fragment with the electricity_unit_hz string appended instead of the plain
         * electricity unit used for the other electricity values.
         */
        @SerializedName("Frequency")
        private String Frequency;
        @SerializedName("Gauge2Value")
        private String Gauge2Value;
        @SerializedName("GaugeValue")
        private String GaugeValue;
        @SerializedName("HistoricalMaximumLoad")
        private String HistoricalMaximumLoad;
        @SerializedName("HistoricalMaximumLoadDate")
        private String HistoricalMaximumLoadDate;
        /**
         * LastDemand and LastPlantOnBar feed the two current-demand electricity labels as they
         * arrive, with a space and the unit string appended.
         */
        @SerializedName("LastDemand")
        private String LastDemand;
        @SerializedName("LastPlantOnBar")
        private String LastPlantOnBar;
        @SerializedName("LastPlantOnBarDate")
        private String LastPlantOnBarDate;
        @SerializedName("MaxCurrentYear")
        private String MaxCurrentYear;
        @SerializedName("MaxCurrentYearDate")
        private String MaxCurrentYearDate;
        @SerializedName("MinCurrentYear")
        private String MinCurrentYear;
        @SerializedName("MinCurrentYearDate")
        private String MinCurrentYearDate;
        /**
         * The only value the fragment passes through stringRoundOf(value, 0), which cuts off the
         * fraction without rounding: "123.7" shows as "123", and "123" stays "123".
         */
        @SerializedName("SpinningRes")
        private String SpinningRes;
        /**
         * Displayed as received; its matching Date field is parsed and only its time of day is
         * shown, in the "hh:mm:ss a" form.
         */
        @SerializedName("TodayMaxLoadDemand")
        private String TodayMaxLoadDemand;
        @SerializedName("TodayMaxLoadDemandDate")
        private String TodayMaxLoadDemandDate;
        @SerializedName("YesterdayMaxLoadDemand")
        private String YesterdayMaxLoadDemand;
        @SerializedName("YesterdayMaxLoadDemandDate")
        private String YesterdayMaxLoadDemandDate;
        @SerializedName("YesterdayMinLoadDemand")
        private String YesterdayMinLoadDemand;
        @SerializedName("YesterdayMinLoadDemandDate")
        private String YesterdayMinLoadDemandDate;

        public String getFrequency() {
            return Frequency;
        }

        public void setFrequency(String frequency) {
            Frequency = frequency;
        }

        public String getGauge2Value() {
            return Gauge2Value;
        }

        public void setGauge2Value(String gauge2Value) {
            Gauge2Value = gauge2Value;
        }

        public String getGaugeValue() {
            return GaugeValue;
        }

        public void setGaugeValue(String gaugeValue) {
            GaugeValue = gaugeValue;
        }

        public String getHistoricalMaximumLoad() {
            return HistoricalMaximumLoad;
        }

        public void setHistoricalMaximumLoad(String historicalMaximumLoad) {
            HistoricalMaximumLoad = historicalMaximumLoad;
        }

        public String getTodayMaxLoadDemand() {
            return TodayMaxLoadDemand;
        }

        public void setTodayMaxLoadDemand(String todayMaxLoadDemand) {
            TodayMaxLoadDemand = todayMaxLoadDemand;
        }

        public String getHistoricalMaximumLoadDate() {
            return HistoricalMaximumLoadDate;
        }

        public void setHistoricalMaximumLoadDate(String historicalMaximumLoadDate) {
            HistoricalMaximumLoadDate = historicalMaximumLoadDate;
        }

        public String getLastDemand() {
            return LastDemand;
        }

        public void setLastDemand(String lastDemand) {
            LastDemand = lastDemand;
        }

        public String getLastPlantOnBar() {
            return LastPlantOnBar;
        }

        public void setLastPlantOnBar(String lastPlantOnBar) {
            LastPlantOnBar = lastPlantOnBar;
        }

        public String getLastPlantOnBarDate() {
            return LastPlantOnBarDate;
        }

        public void setLastPlantOnBarDate(String lastPlantOnBarDate) {
            LastPlantOnBarDate = lastPlantOnBarDate;
        }

        public String getMaxCurrentYear() {
            return MaxCurrentYear;
        }

        public void setMaxCurrentYear(String maxCurrentYear) {
            MaxCurrentYear = maxCurrentYear;
        }

        public String getMaxCurrentYearDate() {
            return MaxCurrentYearDate;
        }

        public void setMaxCurrentYearDate(String maxCurrentYearDate) {
            MaxCurrentYearDate = maxCurrentYearDate;
        }

        public String getMinCurrentYear() {
            return MinCurrentYear;
        }

        public void setMinCurrentYear(String minCurrentYear) {
            MinCurrentYear = minCurrentYear;
        }

        public String getMinCurrentYearDate() {
            return MinCurrentYearDate;
        }

        public void setMinCurrentYearDate(String minCurrentYearDate) {
            MinCurrentYearDate = minCurrentYearDate;
        }

        public String getTodayMaxLoadDemandDate() {
            return TodayMaxLoadDemandDate;
        }

        public void setTodayMaxLoadDemandDate(String todayMaxLoadDemandDate) {
            TodayMaxLoadDemandDate = todayMaxLoadDemandDate;
        }

        public String getSpinningRes() {
            return SpinningRes;
        }

        public void setSpinningRes(String spinningRes) {
            SpinningRes = spinningRes;
        }

        public String getYesterdayMaxLoadDemand() {
            return YesterdayMaxLoadDemand;
        }

        public void setYesterdayMaxLoadDemand(String yesterdayMaxLoadDemand) {
            YesterdayMaxLoadDemand = yesterdayMaxLoadDemand;
        }

        public String getYesterdayMaxLoadDemandDate() {
            return YesterdayMaxLoadDemandDate;
        }

        public void setYesterdayMaxLoadDemandDate(String yesterdayMaxLoadDemandDate) {
            YesterdayMaxLoadDemandDate = yesterdayMaxLoadDemandDate;
        }

        public String getYesterdayMinLoadDemand() {
            return YesterdayMinLoadDemand;
        }

        public void setYesterdayMinLoadDemand(String yesterdayMinLoadDemand) {
            YesterdayMinLoadDemand = yesterdayMinLoadDemand;
        }

        public String getYesterdayMinLoadDemandDate() {
            return YesterdayMinLoadDemandDate;
        }

        public void setYesterdayMinLoadDemandDate(String yesterdayMinLoadDemandDate) {
            YesterdayMinLoadDemandDate = yesterdayMinLoadDemandDate;
        }
    }

    /**
     * Water readings. In the fragment GaugeValue feeds the water system demand label and
     * Gauge2Value the water plant label, each with the water unit string appended.
     */
    public class WaterData implements Serializable {
        @SerializedName("Gauge2Value")
        private String Gauge2Value;
        @SerializedName("GaugeValue")
        private String GaugeValue;
        @SerializedName("LastDemand")
        private String LastDemand;
        /**
         * Feeds the fragment's water_max_demand_value label unchanged; its Date field is not shown
         * there.
         */
        @SerializedName("LastYearAvgTotalDistribution")
        private String LastYearAvgTotalDistribution;
        @SerializedName("LastYearAvgTotalDistributionDate")
        private String LastYearAvgTotalDistributionDate;
        @SerializedName("YesterdayAvgTotalDistribution")
        private String YesterdayAvgTotalDistribution;
        @SerializedName("YesterdayAvgTotalDistributionDate")
        private String YesterdayAvgTotalDistributionDate;
        /**
         * Yesterday's maximum and minimum totals feed two value labels, and their Date strings are
         * parsed with the same "dd/MM/yyyy hh:mm:ss aa" pattern, of which only the time of day is
         * shown.
         */
        @SerializedName("YesterdayMaxTotalDistribution")
        private String YesterdayMaxTotalDistribution;
        @SerializedName("YesterdayMaxTotalDistributionDate")
        private String YesterdayMaxTotalDistributionDate;
        @SerializedName("YesterdayMinTotalDistribution")
        private String YesterdayMinTotalDistribution;

        public String getGauge2Value() {
            return Gauge2Value;
        }

        public void setGauge2Value(String gauge2Value) {
            Gauge2Value = gauge2Value;
        }

        public String getGaugeValue() {
            return GaugeValue;
        }

        public void setGaugeValue(String gaugeValue) {
            GaugeValue = gaugeValue;
        }

        public String getLastDemand() {
            return LastDemand;
        }

        public void setLastDemand(String lastDemand) {
            LastDemand = lastDemand;
        }

        public String getLastYearAvgTotalDistribution() {
            return LastYearAvgTotalDistribution;
        }

        public void setLastYearAvgTotalDistribution(String lastYearAvgTotalDistribution) {
            LastYearAvgTotalDistribution = lastYearAvgTotalDistribution;
        }

        public String getLastYearAvgTotalDistributionDate() {
            return LastYearAvgTotalDistributionDate;
        }

        public void setLastYearAvgTotalDistributionDate(String lastYearAvgTotalDistributionDate) {
            LastYearAvgTotalDistributionDate = lastYearAvgTotalDistributionDate;
        }

        public String getYesterdayAvgTotalDistribution() {
            return YesterdayAvgTotalDistribution;
        }

        public void setYesterdayAvgTotalDistribution(String yesterdayAvgTotalDistribution) {
            YesterdayAvgTotalDistribution = yesterdayAvgTotalDistribution;
        }

        public String getYesterdayAvgTotalDistributionDate() {
            return YesterdayAvgTotalDistributionDate;
        }

        public void setYesterdayAvgTotalDistributionDate(String yesterdayAvgTotalDistributionDate) {
            YesterdayAvgTotalDistributionDate = yesterdayAvgTotalDistributionDate;
        }

        public String getYesterdayMaxTotalDistribution() {
            return YesterdayMaxTotalDistribution;
        }

        public void setYesterdayMaxTotalDistribution(String yesterdayMaxTotalDistribution) {
            YesterdayMaxTotalDistribution = yesterdayMaxTotalDistribution;
        }

        public String getYesterdayMaxTotalDistributionDate() {
            return YesterdayMaxTotalDistributionDate;
        }

        public void setYesterdayMaxTotalDistributionDate(String yesterdayMaxTotalDistributionDate) {
            YesterdayMaxTotalDistributionDate = yesterdayMaxTotalDistributionDate;
        }

        public String getYesterdayMinTotalDistribution() {
            return YesterdayMinTotalDistribution;
        }

        public void setYesterdayMinTotalDistribution(String yesterdayMinTotalDistribution) {
            YesterdayMinTotalDistribution = yesterdayMinTotalDistribution;
        }

        public String getYesterdayMinTotalDistributionDate() {
            return YesterdayMinTotalDistributionDate;
        }

        public void setYesterdayMinTotalDistributionDate(String yesterdayMinTotalDistributionDate) {
            YesterdayMinTotalDistributionDate = yesterdayMinTotalDistributionDate;
        }

        /**
         * Declared after the accessors that use it; a field's position in the class has no effect
         * on Java access or on Gson's key mapping.
         */
        @SerializedName("YesterdayMinTotalDistributionDate")
        private String YesterdayMinTotalDistributionDate;


    }
}
