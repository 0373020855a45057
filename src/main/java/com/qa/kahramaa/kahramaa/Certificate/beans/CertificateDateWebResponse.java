/*
 * Maps a JSON reply whose Data object carries customer and meter details: names in Arabic and
 * English, meter type and number, area, customer number, and the connection and demolish dates.
 * Gson fills the outer ErrorCode and then builds the nested Data from the object under the Data
 * key. A missing key leaves its field null.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CertificateDateWebResponse {

    @SerializedName("Data")
    @Expose
    private Data data;
    /**
     * Typed as Double, so a JSON code of 0 is read as 0.0. Compare it numerically, because
     * Double.equals against an Integer is always false.
     */
    @SerializedName("ErrorCode")
    @Expose
    private Double errorCode;

    public Double getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Double errorCode) {
        this.errorCode = errorCode;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so code other than Gson can only create one through an
     * existing outer instance, as in response.new Data(). Gson fills it directly when it parses
     * the Data key.
     */
    public class Data implements Serializable {

        @SerializedName("QID")
        @Expose
        private String qID;
        @SerializedName("CustomerARName")
        @Expose
        private String customerARName;
        @SerializedName("CustomerENName")
        @Expose
        private String customerENName;
        @SerializedName("MeterType")
        @Expose
        private String meterType;
        @SerializedName("Area")
        @Expose
        private String area;
        @SerializedName("MeterNumber")
        @Expose
        private String meterNumber;
        /**
         * Stored as plain text, like every other Data field, with no formatting or checking in
         * this class.
         */
        @SerializedName("Pin")
        @Expose
        private String pin;
        @SerializedName("CustomerNo")
        @Expose
        private String customerNo;
        /**
         * Both dates stay as the raw strings the service sends and are not parsed here, so any
         * date handling falls to the caller. An absent date yields null.
         */
        @SerializedName("ConnectionDate")
        @Expose
        private String connectionDate;
        @SerializedName("DemolishDate")
        @Expose
        private String demolishDate;

        public String getQID() {
            return qID;
        }

        public void setQID(String qID) {
            this.qID = qID;
        }

        public String getCustomerARName() {
            return customerARName;
        }

        public void setCustomerARName(String customerARName) {
            this.customerARName = customerARName;
        }

        public String getCustomerENName() {
            return customerENName;
        }

        public void setCustomerENName(String customerENName) {
            this.customerENName = customerENName;
        }

        public String getMeterType() {
            return meterType;
        }

        public void setMeterType(String meterType) {
            this.meterType = meterType;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getMeterNumber() {
            return meterNumber;
        }

        public void setMeterNumber(String meterNumber) {
            this.meterNumber = meterNumber;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getCustomerNo() {
            return customerNo;
        }

        public void setCustomerNo(String customerNo) {
            this.customerNo = customerNo;
        }

        public String getConnectionDate() {
            return connectionDate;
        }

        public void setConnectionDate(String connectionDate) {
            this.connectionDate = connectionDate;
        }

        public String getDemolishDate() {
            return demolishDate;
        }

        public void setDemolishDate(String demolishDate) {
            this.demolishDate = demolishDate;
        }

    }
}
