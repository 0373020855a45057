/*
 * Maps the JSON reply through Gson into an error code, the error text in Arabic and English, and
 * the list of bills. The outer class and the nested Data are both Serializable, so the whole
 * object or its bill list can go into a Bundle. That works because every field type (int, String,
 * boolean, ArrayList) is serializable too. Only check has a setter, which lets the list screen
 * tick and untick bills while the values from the server can only be read.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of /GetCustOutStandingAmounts_V1: one page of the customer's outstanding bills. The
 * bills also travel, in the fragment arguments and in the payment request, as the selected list.
 */
public class BeanOutStandingResponse implements Serializable {
    /**
     * This is an int, so a missing key leaves it 0, and a value that is not a number makes Gson
     * throw while parsing.
     */
    @SerializedName("ErrorCode")
    private int errorCode;
    /**
     * Both language versions are returned as stored; the caller picks the one matching the current
     * language.
     */
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Null when the key is absent or null, so check it before iterating; an empty JSON array gives
     * an empty list.
     */
    @SerializedName("Data")
    private ArrayList<Data> data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * One outstanding bill. Check is the row's tick in the list; the amounts are whole numbers
     * as text.
     */
    public static class Data implements Serializable {
        /**
         * False whenever the reply omits the key; setCheck changes it in place as the user ticks
         * the row.
         */
        @SerializedName("Check")
        private boolean check;
        @SerializedName("BillNo")
        private String billNo;
        @SerializedName("ParentNumber")
        private String parentNumber;
        @SerializedName("CustomerNumber")
        private String customerNumber;
        @SerializedName("QID")
        private String qid;
        @SerializedName("Pin")
        private String pin;
        @SerializedName("Remark")
        private String remark;
        @SerializedName("PremiseType_EN")
        private String premiseTypeEn;
        @SerializedName("AreaName_EN")
        private String areaNameEn;
        @SerializedName("AreaName_AR")
        private String areaNameAr;
        /**
         * The amounts stay text, so the caller turns them into numbers and must cope with null or
         * non-numeric values.
         */
        @SerializedName("Amount")
        private String amount;
        @SerializedName("OutstandingAmount")
        private String outstandingAmount;
        /**
         * The coordinates are also text, kept exactly as the server sends them.
         */
        @SerializedName("XCoordinate")
        private String xCoordinate;
        @SerializedName("YCoordinate")
        private String yCoordinate;

        public boolean getCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getBillNo() {
            return billNo;
        }

        public String getParentNumber() {
            return parentNumber;
        }

        public String getCustomerNumber() {
            return customerNumber;
        }

        public String getQid() {
            return qid;
        }

        public String getPin() {
            return pin;
        }

        public String getRemark() {
            return remark;
        }

        public String getPremiseTypeEn() {
            return premiseTypeEn;
        }

        public String getAreaNameEn() {
            return areaNameEn;
        }

        public String getAreaNameAr() {
            return areaNameAr;
        }

        public String getAmount() {
            return amount;
        }

        public String getOutstandingAmount() {
            return outstandingAmount;
        }

        public String getXCoordinate() {
            return xCoordinate;
        }

        public String getYCoordinate() {
            return yCoordinate;
        }
    }
}
