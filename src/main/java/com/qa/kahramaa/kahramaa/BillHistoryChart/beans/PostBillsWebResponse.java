/*
 * Holds the Gson-mapped reply for a list of bills. It has an error block (Arabic and English
 * messages and a String code) and a "Data" array of BillDetail entries. Each BillDetail keeps the
 * server's strings as sent, except that getIsPaid computes its answer from OverallTotal.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * This class is defined to carry the bill items as an array.
 */
public class PostBillsWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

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


    @SerializedName("ENErrorMessage")
   private String ENErrorMessage;

    @SerializedName("ErrorCode")
   private String ErrorCode;

    /**
     * This field has no initializer, so getData returns null when the reply lacks "Data".
     */
    @SerializedName("Data")
    private ArrayList<BillDetail> Data;

    public ArrayList<BillDetail> getData() {
        return Data;
    }

    public void setData(ArrayList<BillDetail> data) {
        Data = data;
    }

    /**
     * this is class defined to carry the bill details according to the api
     */


    public class BillDetail  {

        @SerializedName("BillDate")
        private String BillDate;

        @SerializedName("BillNumber")
        private String BillNumber;

        @SerializedName("ElecNumber")
        private String ElecNumber;

        /**
         * The key here is "Exempted", whereas the due-bill reply uses "IsExempted".
         */
        @SerializedName("Exempted")
        private String Exempted;

        /**
         * Gson fills and writes this field directly, never through getIsPaid, so serializing a
         * BillDetail sends the server's isPaid even when the getter reports a different status.
         */
        @SerializedName("isPaid")
        private String isPaid;

        /**
         * The stored isPaid value is never read here; the result depends on OverallTotal alone.
         * For example, "0" or "-5" gives "Paid" and "120" gives "UnPaid". A decimal total such as
         * "12.5" is compared as a decimal; a null, empty or non-numeric total gives "UnPaid".
         */
        public String getIsPaid() {
            String retStr = "UnPaid";
            String total = getOverallTotal();
            // The total is trimmed before parsing because BigDecimal rejects leading or trailing
            // spaces; for example, " 12.50 " becomes "12.50" and is read as a positive amount.
            if (total != null && !total.trim().isEmpty()) {
                try {
                    // signum() gives -1, 0 or 1 whatever the scale, so "0.00" and "-0.0" both
                    // count as zero or less. An exponent form such as "1E2" parses as 100 and
                    // stays UnPaid.
                    if (new BigDecimal(total.trim()).signum() <= 0) {
                        retStr = "Paid";
                    }
                } catch (NumberFormatException ignored) {
                }
            }

            return retStr;
        }

    /**
     * Changes only the stored field; what getIsPaid returns changes only through setOverallTotal.
     */
    public void setIsPaid(String isPaid) {
            this.isPaid = isPaid;
        }

        @SerializedName("IsHighConsumption")
        private String IsHighConsumption;

        @SerializedName("LocationDesc")
        private String LocationDesc;

        @SerializedName("OverallTotal")
        private String OverallTotal;

        /**
         * A Boolean wrapper that stays null when the key is absent, so unboxing it into a boolean
         * without a null check throws NullPointerException.
         */
        @SerializedName("Check")
        private Boolean Check;

        @SerializedName("BillMonth")
        private String BillMonth;

        @SerializedName("BillYear")
        private String BillYear;

        @SerializedName("ParentNumber")
        private String ParentNumber;

        @SerializedName("FF_EXIST")
        private String FF_EXIST;

        public String getBillDate() {
            return BillDate;
        }

        public void setBillDate(String billDate) {
            BillDate = billDate;
        }

        public String getBillNumber() {
            return BillNumber;
        }

        public void setBillNumber(String billNumber) {
            BillNumber = billNumber;
        }

        public String getElecNumber() {
            return ElecNumber;
        }

        public void setElecNumber(String elecNumber) {
            ElecNumber = elecNumber;
        }

        public String getExempted() {
            return Exempted;
        }

        public void setExempted(String exempted) {
            Exempted = exempted;
        }


        public String getIsHighConsumption() {
            return IsHighConsumption;
        }

        public void setIsHighConsumption(String isHighConsumption) {
            IsHighConsumption = isHighConsumption;
        }

        public String getLocationDesc() {
            return LocationDesc;
        }

        public void setLocationDesc(String locationDesc) {
            LocationDesc = locationDesc;
        }

        public String getOverallTotal() {
            return OverallTotal;
        }

        public void setOverallTotal(String overallTotal) {
            OverallTotal = overallTotal;
        }

        public Boolean getCheck() {
            return Check;
        }

        public void setCheck(Boolean check) {
            Check = check;
        }

        public String getBillMonth() {
            return BillMonth;
        }

        public void setBillMonth(String BillMonth) {
            this.BillMonth = BillMonth;
        }

        public String getBillYear() {
            return BillYear;
        }

        public void setBillYear(String BillYear) {
            this.BillYear = BillYear;
        }


        public String getParentNumber() {
            return ParentNumber;
        }

        public void setParentNumber(String parentNumber) {
            ParentNumber = parentNumber;
        }

        public String getFF_EXIST() {
            return this.FF_EXIST;
        }

        public void setFF_EXIST(String FF_EXIST) {
            this.FF_EXIST = FF_EXIST;
        }
    }
}
