/*
 * Holds a customer number, QID, serial number and a list of selected fee or fine items, mapped by
 * Gson to the annotated keys. Each item is built from a FeesAndFinesInfo row of
 * FeesAndFinesBillsWebResponse by copying only six of its fields. Items count as equal when their
 * invoice numbers match. Every field carries @Expose as well as @SerializedName, so the fields are
 * still written if Gson is set to skip fields without @Expose.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanFeeNFine {


    @Expose
    @SerializedName("CustomerNumber")
    private String customerNumber;
    @Expose
    @SerializedName("QID")
    private String qID;
    @Expose
    @SerializedName("SelectedFeesOrFinesList")
    private List<SelectedFeesOrFinesList> selectedFeesOrFinesList = null;
    @Expose
    @SerializedName("SerialNumber")
    private String serialNumber;

    public BeanFeeNFine(String customerNumber, String qID, String parentNumber, List<SelectedFeesOrFinesList> selectedFeesOrFinesList, String serialNumber) {
        this.customerNumber = customerNumber;
        this.qID = qID;
        // The list is stored as passed rather than copied, so later additions to or removals from
        // the caller's list change what gets serialized.
        this.selectedFeesOrFinesList = selectedFeesOrFinesList;

        this.serialNumber = serialNumber;

    }


    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getQID() {
        return qID;
    }

    public void setQID(String qid) {
        this.qID = qid;
    }

    public List<SelectedFeesOrFinesList> getSelectedFeesOrFinesList() {
        return selectedFeesOrFinesList;
    }

    public void setSelectedFeesOrFinesList(List<SelectedFeesOrFinesList> selectedFeesOrFinesList) {
        this.selectedFeesOrFinesList = selectedFeesOrFinesList;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }


    /**
     * Static nested class, so items can be created without a BeanFeeNFine instance; each item
     * stands for one selected fee or fine.
     */
    public static class SelectedFeesOrFinesList {

        @Expose
        @SerializedName("Amount")
        private String amount;
        @Expose
        @SerializedName("BatchRowId")
        private String batchRowId;
        @Expose
        @SerializedName("CustomerNumber")
        private String customerNumber;
        @Expose
        @SerializedName("DocumentType")
        private String documentType;
        @Expose
        @SerializedName("ElecNumber")
        private String elecNumber;


        @Expose
        @SerializedName("InvoiceNo")
        private String invoiceNo;


        /**
         * Copies amount, batch row id, customer number, document type, electricity number and
         * invoice number from the row. Its Check flag, description, invoice date, QID, receipt
         * number and final amounts are not carried over. The row must not be null.
         */
        public SelectedFeesOrFinesList(FeesAndFinesBillsWebResponse.FeesAndFinesInfo feesAndFinesInfo) {
            this.amount = feesAndFinesInfo.getAmount();
            this.batchRowId = feesAndFinesInfo.getBatchRowId();
            this.customerNumber = feesAndFinesInfo.getCustomerNumber();
            this.documentType = feesAndFinesInfo.getDocumentType();
            this.elecNumber = feesAndFinesInfo.getElecNumber();
            this.invoiceNo = feesAndFinesInfo.getInvoiceNo();
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBatchRowId() {
            return batchRowId;
        }

        public void setBatchRowId(String batchRowId) {
            this.batchRowId = batchRowId;
        }

        public String getCustomerNumber() {
            return customerNumber;
        }

        public void setCustomerNumber(String customerNumber) {
            this.customerNumber = customerNumber;
        }

        public String getDocumentType() {
            return documentType;
        }

        public void setDocumentType(String documentType) {
            this.documentType = documentType;
        }

        public String getElecNumber() {
            return elecNumber;
        }

        public void setElecNumber(String elecNumber) {
            this.elecNumber = elecNumber;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        /**
         * Two items are equal when their invoice numbers are equal, whatever their amounts or
         * other fields, and the class check keeps other types unequal. For example, items built
         * from two rows that both have InvoiceNo "INV-1" are equal, so List.contains, indexOf and
         * remove treat them as the same entry.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SelectedFeesOrFinesList that = (SelectedFeesOrFinesList) o;
            return this.getInvoiceNo().equals(that.getInvoiceNo());
        }
    }


}
