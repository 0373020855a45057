/*
 * Holds a JSON response listing fees and fines: Arabic and English error messages, an error code
 * and details, a HasRows flag, a page size and a Data list of FeesAndFinesInfo rows. Each row
 * carries amounts, identifiers, dates and a Check flag. BeanFeeNFine.SelectedFeesOrFinesList
 * copies six of a row's fields and compares items by InvoiceNo. Both classes are Serializable, and
 * every field has a public getter and setter.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FeesAndFinesBillsWebResponse implements Serializable {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    /**
     * A primitive int, so a response without an ErrorCode key reads as 0 and cannot be told apart
     * from one that sends 0.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Null when the response has no Data key; an empty JSON array gives an empty list instead.
     */
    @SerializedName("Data")
    private ArrayList<FeesAndFinesInfo> Data;

    /**
     * A boxed Boolean that is null when HasRows is absent; unboxing it in a condition such as if
     * (getHasRows()) then throws NullPointerException.
     */
    @SerializedName("HasRows")
    private Boolean HasRows;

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

    public ArrayList<FeesAndFinesInfo> getData() {
        return Data;
    }

    public void setData(ArrayList<FeesAndFinesInfo> data) {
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
     * A non-static inner class, so new FeesAndFinesInfo needs an enclosing response object. Java
     * serialization of a row also writes that enclosing response, so it must be Serializable as
     * well.
     */
    public class FeesAndFinesInfo implements Serializable{

        public Boolean getCheck() {
            return Check;
        }

        public void setCheck(Boolean check) {
            Check = check;
        }

        /**
         * A boxed Boolean that stays null unless the response sends Check; it is not copied into
         * SelectedFeesOrFinesList.
         */
        @SerializedName("Check")
        private Boolean Check;

        /**
         * Amount is kept as the text sent and is copied unchanged into SelectedFeesOrFinesList; it
         * must be parsed before any arithmetic.
         */
        @SerializedName("Amount")
        private String Amount;

        @SerializedName("BatchRowId")
        private String BatchRowId;

        @SerializedName("CustomerNumber")
        private String CustomerNumber;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        @SerializedName("Description")
        private String Description;


        @SerializedName("DocumentType")
        private String DocumentType;

        /**
         * EFinalAmount is a string while WFinalAmount is an int, so the two final amounts need
         * different handling before they can be added or compared.
         */
        @SerializedName("EFinalAmount")
        private String EFinalAmount;

        @SerializedName("ElecNumber")
        private String ElecNumber;

        @SerializedName("InvoiceDate")
        private String InvoiceDate;

        /**
         * InvoiceNo is the only field that SelectedFeesOrFinesList.equals compares, so two rows
         * with the same invoice number yield equal selection items.
         */
        @SerializedName("InvoiceNo")
        private String InvoiceNo;

        @SerializedName("QID")
        private String QID;

        @SerializedName("ReceiptNumber")
        private String ReceiptNumber;

        /**
         * Parsed as an int: a missing key reads as 0, and a value with decimals such as 12.5 makes
         * Gson's parse of the whole response throw.
         */
        @SerializedName("WFinalAmount")
        private int WFinalAmount;

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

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

        public String getDocumentType() {
            return DocumentType;
        }

        public void setDocumentType(String documentType) {
            DocumentType = documentType;
        }

        public String getEFinalAmount() {
            return EFinalAmount;
        }

        public void setEFinalAmount(String EFinalAmount) {
            this.EFinalAmount = EFinalAmount;
        }

        public String getElecNumber() {
            return ElecNumber;
        }

        public void setElecNumber(String elecNumber) {
            ElecNumber = elecNumber;
        }

        public String getInvoiceDate() {
            return InvoiceDate;
        }

        public void setInvoiceDate(String invoiceDate) {
            InvoiceDate = invoiceDate;
        }

        public String getInvoiceNo() {
            return InvoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            InvoiceNo = invoiceNo;
        }

        public String getQID() {
            return QID;
        }

        public void setQID(String QID) {
            this.QID = QID;
        }

        public String getReceiptNumber() {
            return ReceiptNumber;
        }

        public void setReceiptNumber(String receiptNumber) {
            ReceiptNumber = receiptNumber;
        }

        public int getWFinalAmount() {
            return WFinalAmount;
        }

        public void setWFinalAmount(int WFinalAmount) {
            this.WFinalAmount = WFinalAmount;
        }
    }
}
