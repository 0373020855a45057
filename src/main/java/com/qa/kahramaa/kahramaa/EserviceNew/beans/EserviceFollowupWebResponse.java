/*
 * Holds one page of a follow-up search reply. Gson fills the error fields, the "Data" array of
 * request rows, and the paging values "HasRows" and "PageSize". Each FollowUPList row carries the
 * request's identifiers, customer and meter numbers, an overall status with its ID, and separate
 * electricity (E_) and water (W_) status triples of Arabic name, English name and ID. No getter
 * converts, checks or defaults anything, so callers must handle null for any key the reply leaves
 * out.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EserviceFollowupWebResponse implements Serializable{

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Primitive int, so an absent "ErrorCode" reads as 0.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * The field shares its name with the nested type FollowUPList; Java tells them apart by
     * context. Null when "Data" is absent.
     */
    @SerializedName("Data")
    private ArrayList<FollowUPList> FollowUPList;
    /**
     * Boxed Boolean, so it has three states: true, false, or null when "HasRows" is missing.
     * Unboxing a null getter result into a boolean throws NullPointerException.
     */
    @SerializedName("HasRows")
    private Boolean HasRows;
    /**
     * Primitive int, so an absent "PageSize" reads as 0 and cannot be told apart from a real page
     * size of zero.
     */
    @SerializedName("PageSize")
    private int PageSize;

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String value) {
        this.ARErrorMessage = value;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String value) {
        this.ENErrorMessage = value;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int value) {
        this.ErrorCode = value;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String value) {
        this.ErrorMessageDetails = value;
    }

    public ArrayList<FollowUPList> getFollowUPList() {
        return FollowUPList;
    }

    public void setFollowUPList(ArrayList<FollowUPList> followUPList) {
        FollowUPList = followUPList;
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
     * One request row from "Data". As a non-static inner class, each instance keeps a reference to
     * its enclosing response, which Java serialization writes along with the row.
     */
    public class FollowUPList implements Serializable{
        @SerializedName("CreatedDate")
        private String CreatedDate;

        /**
         * The JSON key "RequestID" maps to a field spelled RequestId. The field can be renamed
         * freely, but the annotation value must stay as it is.
         */
        @SerializedName("RequestID")
        private String RequestId;

        @SerializedName("CustomerNumber")
        private String CustomerNumber;

        @SerializedName("QID")
        private String QID;

        @SerializedName("Status")
        private String Status;

        @SerializedName("ServiceType")
        private String ServiceType;

        @SerializedName("ElectricityNo")
        private String ElectricityNo;

        /**
         * These three keys start in lowercase, unlike the rest. Gson matches keys
         * case-sensitively, so a reply key "CustomerName" would not fill this field.
         */
        @SerializedName("customerName")
        private String customerName;

        @SerializedName("waterNo")
        private String waterNo;

        @SerializedName("billNo")
        private String billNo;

        /**
         * "Status_ID" is read back through getStatusID and is separate from the E_Status_ID and
         * W_Status_ID values below.
         */
        @SerializedName("Status_ID")
        private String statusID;

        /**
         * The "RejectionReason" value is stored here, so getStatusDescription returns the
         * rejection reason text from the reply.
         */
        @SerializedName("RejectionReason")
        private String statusDescription;

        @SerializedName("ServiceType_ID")
        private String ServiceType_ID;

        @SerializedName("InNumber")
        private String InNumber;

        /**
         * Kept as a String, not a Boolean. Gson turns a JSON true or false into the text "true" or
         * "false", and the getter returns it unchanged.
         */
        @SerializedName("IsPayable")
        private String isPayable;

        /**
         * Boxed Boolean, null when "CancelStatus" is absent. Gson's Boolean adapter also parses a
         * quoted "true".
         */
        @SerializedName("CancelStatus")
        private Boolean cancelStatus;
        /**
         * The electricity status as Arabic name, English name and ID. The W_ fields below hold the
         * same three values for water.
         */
        @SerializedName("E_Status_AR")
        private String e_Status_AR;
        @SerializedName("E_Status_EN")
        private String e_Status_EN;
        @SerializedName("E_Status_ID")
        private String e_Status_ID;
        @SerializedName("W_Status_AR")
        private String w_Status_AR;
        @SerializedName("W_Status_EN")
        private String w_Status_EN;
        @SerializedName("W_Status_ID")
        private String w_Status_ID;

        public String getE_Status_AR() {
            return e_Status_AR;
        }

        public void setE_Status_AR(String e_Status_AR) {
            this.e_Status_AR = e_Status_AR;
        }

        public String getE_Status_EN() {
            return e_Status_EN;
        }

        public void setE_Status_EN(String e_Status_EN) {
            this.e_Status_EN = e_Status_EN;
        }

        public String getE_Status_ID() {
            return e_Status_ID;
        }

        public void setE_Status_ID(String e_Status_ID) {
            this.e_Status_ID = e_Status_ID;
        }

        public String getW_Status_AR() {
            return w_Status_AR;
        }

        public void setW_Status_AR(String w_Status_AR) {
            this.w_Status_AR = w_Status_AR;
        }

        public String getW_Status_EN() {
            return w_Status_EN;
        }

        public void setW_Status_EN(String w_Status_EN) {
            this.w_Status_EN = w_Status_EN;
        }

        public String getW_Status_ID() {
            return w_Status_ID;
        }

        public void setW_Status_ID(String w_Status_ID) {
            this.w_Status_ID = w_Status_ID;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(String value) {
            this.CreatedDate = value;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String value) {
            this.RequestId = value;
        }

        public String getCustomerNumber() {
            return CustomerNumber;
        }

        public void setCustomerNumber(String value) {
            this.CustomerNumber = value;
        }

        public String getQID() {
            return QID;
        }

        public void setQID(String value) {
            this.QID = value;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String value) {
            this.Status = value;
        }

        public String getServiceType() {
            return ServiceType;
        }

        public void setServiceType(String value) {
            this.ServiceType = value;
        }

        public String getElectricityNo() {
            return ElectricityNo;
        }

        public void setElectricityNo(String value) {
            this.ElectricityNo = value;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getWaterNo() {
            return waterNo;
        }

        public void setWaterNo(String waterNo) {
            this.waterNo = waterNo;
        }

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public String getStatusID() {
            return statusID;
        }

        public void setStatusID(String statusID) {
            this.statusID = statusID;
        }

        public String getStatusDescription() {
            return statusDescription;
        }

        public void setStatusDescription(String statusDescription) {
            this.statusDescription = statusDescription;
        }

        public String getServiceType_ID() {
            return ServiceType_ID;
        }

        public void setServiceType_ID(String serviceType_ID) {
            this.ServiceType_ID = serviceType_ID;
        }

        public String getInNumber() {
            return InNumber;
        }

        public void setInNumber(String inNumber) {
            InNumber = inNumber;
        }

        public String getIsPayable() {
            return isPayable;
        }

        public void setIsPayable(String isPayable) {
            this.isPayable = isPayable;
        }

        public Boolean getCancelStatus() {
            return cancelStatus;
        }

        public void setCancelStatus(Boolean cancelStatus) {
            this.cancelStatus = cancelStatus;
        }
    }


}
