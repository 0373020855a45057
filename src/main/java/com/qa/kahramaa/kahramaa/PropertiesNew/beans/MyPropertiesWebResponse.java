/*
 * Gson target for the property-list response: an error code, AR and EN messages and details, plus
 * a Data list of PropertyInfo records that the adapter turns into rows. Both classes implement
 * Serializable. Because PropertyInfo is a non-static inner class, serializing a single record also
 * writes the response that encloses it. Every value, including coordinates and yes/no flags, is
 * held as a String, so callers compare or parse values themselves.
 */
package com.qa.kahramaa.kahramaa.PropertiesNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MyPropertiesWebResponse implements Serializable {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    /**
     * Null when the server omits "Data", and an empty JSON array gives an empty list.
     */
    @SerializedName("Data")
    private ArrayList<PropertyInfo> Data;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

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

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    public ArrayList<PropertyInfo> getData() {
        return Data;
    }

    public void setData(ArrayList<PropertyInfo> propertyInfos) {
        this.Data = propertyInfos;
    }

    /**
     * Non-static, so each record keeps a reference to the response object it belongs to.
     */
    public class PropertyInfo implements Serializable {
        @SerializedName("BillNumber")
        private String BillNumber;
        @SerializedName("AreaName")
        private String AreaName;
        @SerializedName("AreaNumber")
        private String AreaNumber;
        @SerializedName("ElecNo")
        private String ElecNo;
        /**
         * ElecNo and ElectricityNumber come from separate keys and are kept apart. The adapter
         * reads neither; it shows ParentNumber instead.
         */
        @SerializedName("ElectricityNumber")
        private String ElectricityNumber;
        @SerializedName("IsOwner")
        private String IsOwner;
        @SerializedName("PINNumber")
        private String PINNumber;
        @SerializedName("PropertyType")
        private String PropertyType;
        @SerializedName("QID")
        private String QID;
        @SerializedName("WaterNumber")
        private String WaterNumber;
        /**
         * The adapter compares this code with "0" to "3" to pick an icon. Its JSON key begins with
         * a lowercase letter, unlike the keys around it.
         */
        @SerializedName("premTypeCode")
        private String premTypeCode;
        @SerializedName("IsHighConsumption")
        private String IsHighConsumption;
        @SerializedName("ParentNumber")
        private String ParentNumber;
        @SerializedName("Description")
        private String Description;
        /**
         * The Java field name is lowercase, but it maps to the key "IsExempted". The adapter
         * treats it as set only when its trimmed value equals "True" in any letter case.
         */
        @SerializedName("IsExempted")
        private String isExempted;
        /**
         * Latitude and Longitude arrive as strings and must be parsed before use. Each is null
         * when its key is absent.
         */
        @SerializedName("Latitude")
        private String Latitude;
        @SerializedName("Longitude")
        private String Longitude;
        /**
         * These three start as "" when a record is built by a constructor. Gson can still set them
         * to null from JSON, and only the two name getters guard against that.
         */
        @SerializedName("OwnerName")
        private String OwnerName = "";
        @SerializedName("TenantName")
        private String TenantName = "";
        @SerializedName("IsOwnerTenant")
        private String IsOwnerTenant = "";

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String latitude) {
            Latitude = latitude;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String longitude) {
            Longitude = longitude;
        }

        public String getIsExempted() {
            return isExempted;
        }

        public void setIsExempted(String isExempted) {
            this.isExempted = isExempted;
        }

        public String getBillNumber() {
            return BillNumber;
        }

        public void setBillNumber(String BillNumber) {
            this.BillNumber = BillNumber;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String AreaName) {
            this.AreaName = AreaName;
        }

        public String getAreaNumber() {
            return AreaNumber;
        }

        public void setAreaNumber(String AreaNumber) {
            this.AreaNumber = AreaNumber;
        }

        public String getElecNo() {
            return ElecNo;
        }

        public void setElecNo(String ElecNo) {
            this.ElecNo = ElecNo;
        }

        public String getElectricityNumber() {
            return ElectricityNumber;
        }

        public void setElectricityNumber(String ElectricityNumber) {
            this.ElectricityNumber = ElectricityNumber;
        }

        public String getIsOwner() {
            return IsOwner;
        }

        public void setIsOwner(String IsOwner) {
            this.IsOwner = IsOwner;
        }

        public String getPINNumber() {
            return PINNumber;
        }

        /**
         * Returns the name trimmed, or "" when it is null, so a value of "  A  " comes back as
         * "A".
         */
        public String getOwnerName() {
            return OwnerName != null ? OwnerName.trim() : "";
        }

        /**
         * Trims before storing, so a null argument throws NullPointerException.
         */
        public void setOwnerName(String ownerName) {
            OwnerName = ownerName.trim();
        }

        public void setPINNumber(String PINNumber) {
            this.PINNumber = PINNumber;
        }

        public String getPropertyType() {
            return PropertyType;
        }

        public void setPropertyType(String PropertyType) {
            this.PropertyType = PropertyType;
        }

        public String getQID() {
            return QID;
        }

        public void setQID(String QID) {
            this.QID = QID;
        }

        public String getWaterNumber() {
            return WaterNumber;
        }

        public void setWaterNumber(String WaterNumber) {
            this.WaterNumber = WaterNumber;
        }

        /**
         * Same contract as getOwnerName: the result is trimmed and never null.
         */
        public String getTenantName() {
            return TenantName != null ? TenantName.trim() : "";
        }

        /**
         * Like setOwnerName, this needs a non-null argument because it calls trim.
         */
        public void setTenantName(String tenantName) {
            TenantName = tenantName.trim();
        }

        /**
         * Unlike the two name getters, this returns the raw value, which may be null.
         */
        public String getIsOwnerTenant() {
            return IsOwnerTenant;
        }

        public void setIsOwnerTenant(String isOwnerTenant) {
            IsOwnerTenant = isOwnerTenant;
        }

        public String getPremTypeCode() {
            return premTypeCode;
        }

        public void setPremTypeCode(String premTypeCode) {
            this.premTypeCode = premTypeCode;
        }

        public String getIsHighConsumption() {
            return IsHighConsumption;
        }

        public void setIsHighConsumption(String isHighConsumption) {
            IsHighConsumption = isHighConsumption;
        }

        /**
         * The adapter displays this value in its electricity-number field.
         */
        public String getParentNumber() {
            return ParentNumber;
        }

        public void setParentNumber(String parentNumber) {
            ParentNumber = parentNumber;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

    }
}
