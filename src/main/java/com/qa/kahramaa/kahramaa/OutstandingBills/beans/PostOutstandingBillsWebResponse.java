/*
 * Holds a JSON response of outstanding bills with the same envelope as
 * FeesAndFinesBillsWebResponse: Arabic and English error messages, error code, details, HasRows,
 * PageSize and a Data list. Each OutstandingBillInfo row carries several identifiers, including
 * batch row, customer, INNumber, parent and request numbers. It also holds E and W deposit and
 * final amounts as strings, a Paid value as text and a numeric TotalAmount.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PostOutstandingBillsWebResponse implements Serializable {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    /**
     * A response with no ErrorCode key reads as 0, the int default.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Null when Data is absent from the response, so it must be checked before iterating.
     */
    @SerializedName("Data")
    private ArrayList<OutstandingBillInfo> Data;

    /**
     * Null when HasRows is absent; unboxing it in a condition then throws NullPointerException.
     */
    @SerializedName("HasRows")
    private Boolean HasRows;

    /**
     * Also an int, so a missing PageSize reads as 0, and any division by it must guard against
     * that.
     */
    @SerializedName("PageSize")
    private int PageSize;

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

    public ArrayList<OutstandingBillInfo> getData() {
        return Data;
    }

    public void setData(ArrayList<OutstandingBillInfo> data) {
        Data = data;
    }

    public Boolean getHasRows() {
        return HasRows;
    }

    public void setHasRows(Boolean hasRows) {
        HasRows = hasRows;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    /**
     * A non-static inner row class, so creating one with new needs an enclosing
     * PostOutstandingBillsWebResponse. Serializing a row with Java serialization writes that
     * enclosing response too.
     */
    public class OutstandingBillInfo implements Serializable{

        public Boolean getCheck() {
            return Check;
        }

        public void setCheck(Boolean check) {
            Check = check;
        }

        /**
         * Null unless the response sends Check, since the field is a Boolean rather than a
         * boolean.
         */
        @SerializedName("Check")
        private Boolean Check;


        /**
         * Identifiers are kept as strings, so leading zeros or non-numeric characters in them
         * survive exactly as sent.
         */
        @SerializedName("BatchRowId")
        private String BatchRowId;

        @SerializedName("CustomerNumber")
        private String CustomerNumber;



        /**
         * Deposit and final amounts are kept as the strings sent, while TotalAmount is a double.
         * Summing or comparing them against it needs parsing first.
         */
        @SerializedName("DepositE")
        private String DepositE;

        /**
         * Takes the same handling as DepositE. For example, "12.50" must go through
         * Double.parseDouble before it can be added to a TotalAmount of 4.0 to give 16.5.
         */
        @SerializedName("DepositW")
        private String DepositW;

        @SerializedName("DocumentType")
        private String DocumentType;

        /**
         * The E and W final amounts are separate string fields with separate accessors, so each
         * one is read and parsed on its own.
         */
        @SerializedName("FinalEAmount")
        private String FinalEAmount;

        @SerializedName("FinalWAmount")
        private String FinalWAmount;

        @SerializedName("INNumber")
        private String INNumber;

        /**
         * Paid holds whatever text the response sends; nothing in this class turns it into a
         * boolean or a number.
         */
        @SerializedName("Paid")
        private String Paid;

        @SerializedName("ParentNumber")
        private String ParentNumber;

        @SerializedName("QID")
        private String QID;

        /**
         * RequestNo, UserId and the other string fields are null when the response omits their
         * keys.
         */
        @SerializedName("RequestNo")
        private String RequestNo;

        /**
         * Read as a double, so a fractional value such as 12.5 keeps its decimals, and a missing
         * key reads as 0.
         */
        @SerializedName("TotalAmount")
        private double TotalAmount;

        @SerializedName("UserId")
        private String UserId;

        public String getBatchRowId() {
            return BatchRowId;
        }

        public void setBatchRowId(String batchRowId) {
            BatchRowId = batchRowId;
        }

        public String getCustomerNumber() {
            return CustomerNumber;
        }

        public void setCustomerNumber(String customerNumber) {
            CustomerNumber = customerNumber;
        }

        public String getDepositE() {
            return DepositE;
        }

        public String getFinalEAmount() {
            return FinalEAmount;
        }

        public void setFinalEAmount(String finalEAmount) {
            FinalEAmount = finalEAmount;
        }

        public String getFinalWAmount() {
            return FinalWAmount;
        }

        public void setFinalWAmount(String finalWAmount) {
            FinalWAmount = finalWAmount;
        }

        public void setDepositE(String depositE) {
            DepositE = depositE;
        }

        public String getDepositW() {
            return DepositW;
        }

        public void setDepositW(String depositW) {
            DepositW = depositW;
        }

        public String getDocumentType() {
            return DocumentType;
        }

        public void setDocumentType(String documentType) {
            DocumentType = documentType;
        }

        public String getINNumber() {
            return INNumber;
        }

        public void setINNumber(String INNumber) {
            this.INNumber = INNumber;
        }

        public String getPaid() {
            return Paid;
        }

        public void setPaid(String paid) {
            Paid = paid;
        }

        public String getParentNumber() {
            return ParentNumber;
        }

        public void setParentNumber(String parentNumber) {
            ParentNumber = parentNumber;
        }

        public String getQID() {
            return QID;
        }

        public void setQID(String QID) {
            this.QID = QID;
        }

        public String getRequestNo() {
            return RequestNo;
        }

        public void setRequestNo(String requestNo) {
            RequestNo = requestNo;
        }

        /**
         * Returns the primitive directly, so totals over several rows can be added without null
         * checks; for example, 10.5 plus 4.0 gives 14.5.
         */
        public double getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            TotalAmount = totalAmount;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }
    }
}
