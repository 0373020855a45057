/*
 * Receives a pay slip lookup reply. Gson fills the error fields, a HasRows flag and a list of
 * PaySlipInfo rows from the matching JSON keys. Each row carries an employee id and name,
 * entitlements, deductions, net pay, month, month name and year, all as strings. getData() returns
 * null when the reply has no Data key. No field here carries Expose, so a Gson built to require it
 * would fill nothing.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaySlipInfoWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Typed String here, unlike the int and long codes in the other response classes; a JSON
     * number under this key is also accepted, and its text is stored.
     */
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getARErrorMessage() {
        return ARErrorMessage;
    }
    /**
     * Boxed Boolean, so getHasRows() returns null when the key is absent, and unboxing that
     * straight into a boolean throws a NullPointerException.
     */
    @SerializedName("HasRows")
    private Boolean HasRows;

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    @SerializedName("Data")
    private ArrayList<PaySlipInfo> data;

    public ArrayList<PaySlipInfo> getData() {
        return this.data;
    }

    public void setData(ArrayList<PaySlipInfo> data) {
        this.data = data;
    }

    public Boolean getHasRows() {
        return HasRows;
    }

    public void setHasRows(Boolean hasRows) {
        HasRows = hasRows;
    }

    /**
     * One pay slip row; every amount arrives as a string and must be parsed before any arithmetic.
     */
    public class PaySlipInfo {

        @SerializedName("EMPID")
        private String EMPID;
        @SerializedName("EMPNAME")
        private String EMPNAME;

        @SerializedName("TOTALENTITLEMENTS")
        private String TOTALENTITLEMENTS;
        @SerializedName("NETPAY")
        private String NETPAY;

        /**
         * Gson matches this key character for character against the JSON, so it must stay exactly
         * as written.
         */
        @SerializedName("TOTALDEDCUTION")
        private String TOTALDEDCUTION;

        /**
         * MONTH and MONTHNAME are separate keys; nothing here derives one from the other, so each
         * is filled only if the reply includes it.
         */
        @SerializedName("MONTH")
        private String MONTH;

        public String getMONTHNAME() {
            return MONTHNAME;
        }

        public void setMONTHNAME(String MONTHNAME) {
            this.MONTHNAME = MONTHNAME;
        }

        @SerializedName("MONTHNAME")
        private String MONTHNAME;

        @SerializedName("YEAR")
        private String YEAR;

        public String getEMPID() {
            return EMPID;
        }

        public void setEMPID(String EMPID) {
            this.EMPID = EMPID;
        }

        public String getEMPNAME() {
            return EMPNAME;
        }

        public void setEMPNAME(String EMPNAME) {
            this.EMPNAME = EMPNAME;
        }

        public String getTOTALDEDCUTION() {
            return TOTALDEDCUTION;
        }

        public void setTOTALDEDCUTION(String TOTALDEDCUTION) {
            this.TOTALDEDCUTION = TOTALDEDCUTION;
        }

        public String getTOTALENTITLEMENTS() {
            return TOTALENTITLEMENTS;
        }

        public void setTOTALENTITLEMENTS(String TOTALENTITLEMENTS) {
            this.TOTALENTITLEMENTS = TOTALENTITLEMENTS;
        }

        public String getNETPAY() {
            return NETPAY;
        }

        public void setNETPAY(String NETPAY) {
            this.NETPAY = NETPAY;
        }

        public String getMONTH() {
            return MONTH;
        }

        public void setMONTH(String MONTH) {
            this.MONTH = MONTH;
        }

        public String getYEAR() {
            return YEAR;
        }

        public void setYEAR(String YEAR) {
            this.YEAR = YEAR;
        }

    }
}
