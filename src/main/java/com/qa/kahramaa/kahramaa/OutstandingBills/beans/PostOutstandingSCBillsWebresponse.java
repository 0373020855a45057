/*
 * Holds the JSON reply of a request for outstanding service-connection bills, which Gson maps
 * through the @SerializedName keys onto the outer fields and onto a list of nested bill entries. A
 * parse fills the error fields (Arabic and English messages, a numeric code and details) alongside
 * Data, HasRows and PageSize, and callers read them through the getters. No field is initialised,
 * so any key absent from the JSON leaves its field at the Java default. Both the response and its
 * entry type implement Serializable, so a parsed reply and its entries can go through Java
 * serialization together.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PostOutstandingSCBillsWebresponse implements Serializable {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage ;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage ;
    @SerializedName("ErrorCode")
    private int ErrorCode ;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails ;
    @SerializedName("Data")
    private ArrayList<OutstandingServiceConectionBillInfo> Data ;
    @SerializedName("HasRows")
    private Boolean HasRows ;
    @SerializedName("PageSize")
    private int PageSize ;

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String arErrorMessage) {
        ARErrorMessage = arErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String enErrorMessage) {
        ENErrorMessage = enErrorMessage;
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

    public ArrayList<OutstandingServiceConectionBillInfo> getData() {
        return Data;
    }

    public void setData(ArrayList<OutstandingServiceConectionBillInfo> data) {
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
     * One outstanding bill line taken from Data. As a non-static inner class, each instance
     * carries a hidden reference to its enclosing response, and Java serialization writes that
     * response along with the entry, which is why the outer class must also stay Serializable.
     */
    public class OutstandingServiceConectionBillInfo implements Serializable{
        @SerializedName("Check")
        private Boolean Check ;
        @SerializedName("Amount")
        private String Amount ;
        @SerializedName("BatchRowId")
        private String BatchRowId ;
        @SerializedName("BillDate")
        private String BillDate ;
        @SerializedName("BillNumber")
        private String BillNumber ;
        @SerializedName("CustomerNumber")
        private String CustomerNumber ;
        @SerializedName("Description")
        private String Description ;
        @SerializedName("DocumentNumber")
        private String DocumentNumber ;
        @SerializedName("DocumentType")
        private String DocumentType ;
        @SerializedName("INNumber")
        private String INNumber ;
        @SerializedName("InstallationNumber")
        private String InstallationNumber ;
        @SerializedName("Item")
        private String Item ;
        @SerializedName("Paid")
        private String Paid ;
        @SerializedName("QID")
        private String QID ;

        public Boolean getCheck() {
            return Check;
        }

        public void setCheck(Boolean check) {
            Check = check;
        }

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

        public String getCustomerNumber() {
            return CustomerNumber;
        }

        public void setCustomerNumber(String customerNumber) {
            CustomerNumber = customerNumber;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getDocumentNumber() {
            return DocumentNumber;
        }

        public void setDocumentNumber(String documentNumber) {
            DocumentNumber = documentNumber;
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

        public String getInstallationNumber() {
            return InstallationNumber;
        }

        public void setInstallationNumber(String installationNumber) {
            InstallationNumber = installationNumber;
        }

        public String getItem() {
            return Item;
        }

        public void setItem(String item) {
            Item = item;
        }

        public String getPaid() {
            return Paid;
        }

        public void setPaid(String paid) {
            Paid = paid;
        }

        public String getQID() {
            return QID;
        }

        public void setQID(String QID) {
            this.QID = QID;
        }
    }
}
