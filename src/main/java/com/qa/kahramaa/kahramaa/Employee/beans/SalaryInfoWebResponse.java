/*
 * Gson target for a web response whose Data key holds a JSON array of SalaryInfo records, plus an
 * error code and two error message fields. Each field takes the JSON key named in its
 * @SerializedName, and keys the JSON lacks leave the field null. SalaryInfo keeps every value as a
 * String, including ENTITLEMENTS, DEDUCTIONS, TOTALDEDCUTION, TOTALENTITLEMENTS and NETPAY.
 * Callers that do arithmetic must parse these values and handle null or non-numeric text.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SalaryInfoWebResponse {

    /**
     * Null when Data is absent and empty for an empty array. Elements keep the order of the JSON
     * array.
     */
    @SerializedName("Data")
    private ArrayList<SalaryInfo> data;

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * The field is lower-case but the annotation binds it to the ErrorCode key, so the Java name
     * plays no part in parsing.
     */
    @SerializedName("ErrorCode")
    private String errorCode;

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

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public ArrayList<SalaryInfo> getData() {
        return data;
    }

    public void setData(ArrayList<SalaryInfo> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each record is tied to an enclosing SalaryInfoWebResponse.
     */
    public class SalaryInfo implements Serializable {

        @SerializedName("YAALPH")
        private String YAALPH;

        public String getYAAN8() {
            return YAAN8;
        }

        public void setYAAN8(String YAAN8) {
            this.YAAN8 = YAAN8;
        }

        public String getYAALPH() {
            return YAALPH;
        }

        public void setYAALPH(String YAALPH) {
            this.YAALPH = YAALPH;
        }

        @SerializedName("YAAN8")
        private String YAAN8;



        /**
         * DESCR and AR_DESCR are separate keys filled independently, so one may be null while the
         * other is set; nothing here picks between them.
         */
        @SerializedName("DESCR")
        private String DESCR;

        @SerializedName("AR_DESCR")
        private String AR_DESCR;

        public String getAR_DESCR() {
            return AR_DESCR;
        }

        public void setAR_DESCR(String AR_DESCR) {
            this.AR_DESCR = AR_DESCR;
        }

        public String getAR_Y8DL02() {
            return AR_Y8DL02;
        }

        public void setAR_Y8DL02(String AR_Y8DL02) {
            this.AR_Y8DL02 = AR_Y8DL02;
        }

        /**
         * Paired with Y8DL02 in the same way as AR_DESCR with DESCR, each read from its own key.
         */
        @SerializedName("AR_Y8DL02")
        private String AR_Y8DL02;

        public String getDESCR() {
            return DESCR;
        }

        public void setDESCR(String DESCR) {
            this.DESCR = DESCR;
        }

        public String getENTITLEMENTS() {
            return ENTITLEMENTS;
        }

        public void setENTITLEMENTS(String ENTITLEMENTS) {
            this.ENTITLEMENTS = ENTITLEMENTS;
        }

        @SerializedName("ENTITLEMENTS")
        private String ENTITLEMENTS;

        public String getDEDUCTIONS() {
            return DEDUCTIONS;
        }

        public void setDEDUCTIONS(String DEDUCTIONS) {
            this.DEDUCTIONS = DEDUCTIONS;
        }

        @SerializedName("DEDUCTIONS")
        private String DEDUCTIONS;

        public String getTOTALDEDCUTION() {
            return TOTALDEDCUTION;
        }

        public void setTOTALDEDCUTION(String TOTALDEDCUTION) {
            this.TOTALDEDCUTION = TOTALDEDCUTION;
        }

        /**
         * The key keeps this exact spelling, and changing it in the annotation would stop the
         * value from being read.
         */
        @SerializedName("TOTALDEDCUTION")
        private String TOTALDEDCUTION;

        public String getY8DL02() {
            return Y8DL02;
        }

        public void setY8DL02(String Y8DL02) {
            this.Y8DL02 = Y8DL02;
        }

        @SerializedName("Y8DL02")
        private String Y8DL02;

        public String getTOTALENTITLEMENTS() {
            return TOTALENTITLEMENTS;
        }

        public void setTOTALENTITLEMENTS(String TOTALENTITLEMENTS) {
            this.TOTALENTITLEMENTS = TOTALENTITLEMENTS;
        }

        /**
         * Stored as sent; the class does not add up the entitlement values to produce it.
         */
        @SerializedName("TOTALENTITLEMENTS")
        private String TOTALENTITLEMENTS;

        public String getNETPAY() {
            return NETPAY;
        }

        public void setNETPAY(String NETPAY) {
            this.NETPAY = NETPAY;
        }

        /**
         * Taken directly from the NETPAY key and not derived from the entitlement and deduction
         * totals, so it can disagree with them if the server sends inconsistent values.
         */
        @SerializedName("NETPAY")
        private String NETPAY;
    }



}
