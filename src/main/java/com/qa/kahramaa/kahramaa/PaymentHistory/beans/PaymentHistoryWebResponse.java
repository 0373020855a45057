/*
 * Gson-mapped response for the payment history request. It carries the same four error fields as
 * the receipt response, plus Data, a list of PaymentResponse records. Each record keeps every
 * value as the raw string from the JSON: amount, customer, invoice, parent and receipt numbers,
 * payment date, and Arabic and English pairs for location, payment type, source and type. Nothing
 * here parses, converts or picks a language; that is left to the code reading these records.
 */
package com.qa.kahramaa.kahramaa.PaymentHistory.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentHistoryWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Null when the JSON has no Data key, and an empty list when the key holds an empty array.
     * Callers need to tell these two cases apart before iterating.
     */
    @SerializedName("Data")
    public ArrayList<PaymentResponse> Data;

    /**
     * Each error getter returns the string exactly as received, or null if the key was absent.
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

    public ArrayList<PaymentResponse> getData() {
        return Data;
    }

    public void setData(ArrayList<PaymentResponse> data) {
        Data = data;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * PaymentHistoryWebResponse. Creating one outside this class needs the form outer.new
     * PaymentResponse().
     */
    public class PaymentResponse implements Serializable {

        /**
         * Kept as text exactly as sent, so any arithmetic or formatting needs a parse by the
         * caller.
         */
        @SerializedName("Amount")
        private String Amount;
        @SerializedName("CustomerNumber")
        private String CustomerNumber;
        @SerializedName("InvoiceNumber")
        private String InvoiceNumber;
        /**
         * Each _Ar and _En pair holds the same item in Arabic and English under separate JSON
         * keys. The caller chooses which one to show.
         */
        @SerializedName("Location_Ar")
        private String Location_Ar;
        @SerializedName("Location_En")
        private String Location_En;
        @SerializedName("ParentNumber")
        private String ParentNumber;
        /**
         * Stored as the raw date string, with no parsing into a date type.
         */
        @SerializedName("PaymentDate")
        private String PaymentDate;
        @SerializedName("PaymentType_Ar")
        private String PaymentType_Ar;
        @SerializedName("PaymentType_En")
        private String PaymentType_En;
        /**
         * Uses the same JSON key names, ReceiptNumber and ParentNumber, as the fields of
         * BeanPaymentHistoryPdf.
         */
        @SerializedName("ReceiptNumber")
        private String ReceiptNumber;
        @SerializedName("Source_Ar")
        private String Source_Ar;
        @SerializedName("Source_En")
        private String Source_En;
        @SerializedName("Type_Ar")
        private String Type_Ar;
        @SerializedName("Type_En")
        private String Type_En;

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getCustomerNumber() {
            return CustomerNumber;
        }

        public void setCustomerNumber(String customerNumber) {
            CustomerNumber = customerNumber;
        }

        public String getInvoiceNumber() {
            return InvoiceNumber;
        }

        public void setInvoiceNumber(String invoiceNumber) {
            InvoiceNumber = invoiceNumber;
        }

        public String getLocation_Ar() {
            return Location_Ar;
        }

        public void setLocation_Ar(String location_Ar) {
            Location_Ar = location_Ar;
        }

        public String getLocation_En() {
            return Location_En;
        }

        public void setLocation_En(String location_En) {
            Location_En = location_En;
        }

        public String getParentNumber() {
            return ParentNumber;
        }

        public void setParentNumber(String parentNumber) {
            ParentNumber = parentNumber;
        }

        public String getPaymentDate() {
            return PaymentDate;
        }

        public void setPaymentDate(String paymentDate) {
            PaymentDate = paymentDate;
        }

        public String getPaymentType_Ar() {
            return PaymentType_Ar;
        }

        public void setPaymentType_Ar(String paymentType_Ar) {
            PaymentType_Ar = paymentType_Ar;
        }

        public String getPaymentType_En() {
            return PaymentType_En;
        }

        public void setPaymentType_En(String paymentType_En) {
            PaymentType_En = paymentType_En;
        }

        public String getReceiptNumber() {
            return ReceiptNumber;
        }

        public void setReceiptNumber(String receiptNumber) {
            ReceiptNumber = receiptNumber;
        }

        public String getSource_Ar() {
            return Source_Ar;
        }

        public void setSource_Ar(String source_Ar) {
            Source_Ar = source_Ar;
        }

        public String getSource_En() {
            return Source_En;
        }

        public void setSource_En(String source_En) {
            Source_En = source_En;
        }

        public String getType_Ar() {
            return Type_Ar;
        }

        public void setType_Ar(String type_Ar) {
            Type_Ar = type_Ar;
        }

        public String getType_En() {
            return Type_En;
        }

        public void setType_En(String type_En) {
            Type_En = type_En;
        }


    }

}
