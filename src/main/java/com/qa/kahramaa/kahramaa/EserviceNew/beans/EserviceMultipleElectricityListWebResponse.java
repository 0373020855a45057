/*
 * Holds the decoded reply of a call that returns electricity number entries. Gson fills the error
 * fields and turns each "Data" element into an ElectricityNumberList with area, electricity,
 * parent and water numbers, premise type, tenant name, status message, flags and a PIN. The list
 * is exposed only through getElectricityList, with no setter. ErrorMessageDetails has no accessor,
 * so it is filled only when Gson decodes a reply.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EserviceMultipleElectricityListWebResponse implements Serializable   {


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
    @SerializedName("Data")
    private ArrayList<ElectricityNumberList> electricityNumberLists;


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

    /**
     * Returns the list Gson filled from "Data" itself, not a copy; null if the reply lacked that
     * key.
     */
    public ArrayList<ElectricityNumberList> getElectricityList() {
        return electricityNumberLists;
    }


    /**
     * One entry of "Data". As a non-static inner class, each instance keeps a reference to its
     * enclosing response, which Java serialization writes along with it.
     */
    public class ElectricityNumberList implements Serializable{
        @SerializedName("Area")
        private String Area;

        @SerializedName("ElecNumber")
        private String ElecNumber;

        @SerializedName("ParentNumber")
        private String ParentNumber;

        /**
         * The key is spelled "PermiseType" and must keep that exact spelling to match the reply;
         * the getter and setter names follow it.
         */
        @SerializedName("PermiseType")
        private String PermiseType;

        @SerializedName("StatusMessage")
        private String StatusMessage;

        @SerializedName("TenantName")
        private String TenantName;

        @SerializedName("WaterNumber")
        private String WaterNumber;

        /**
         * IsQatari and IsPearl are kept as text, not booleans. Gson's String adapter turns a JSON
         * true or false into "true" or "false", so callers must compare strings.
         */
        @SerializedName("IsQatari")
        private String IsQatari;

        @SerializedName("IsPearl")
        private String IsPearl;
        @SerializedName("PIN")
        private String PIN;

        public String getArea() {
            return Area;
        }

        public void setArea(String area) {
            Area = area;
        }

        public String getElecNumber() {
            return ElecNumber;
        }

        public void setElecNumber(String elecNumber) {
            ElecNumber = elecNumber;
        }

        public String getParentNumber() {
            return ParentNumber;
        }

        public void setParentNumber(String parentNumber) {
            ParentNumber = parentNumber;
        }

        public String getPermiseType() {
            return PermiseType;
        }

        public void setPermiseType(String permiseType) {
            PermiseType = permiseType;
        }

        public String getStatusMessage() {
            return StatusMessage;
        }

        public void setStatusMessage(String statusMessage) {
            StatusMessage = statusMessage;
        }

        public String getTenantName() {
            return TenantName;
        }

        public void setTenantName(String tenantName) {
            TenantName = tenantName;
        }

        public String getWaterNumber() {
            return WaterNumber;
        }

        public void setWaterNumber(String waterNumber) {
            WaterNumber = waterNumber;
        }

        public String getIsQatari() {
            return IsQatari;
        }

        public void setIsQatari(String isQatari) {
            IsQatari = isQatari;
        }

        public String getIsPearl() {
            return IsPearl;
        }

        public void setIsPearl(String isPearl) {
            IsPearl = isPearl;
        }

        public String getPIN() {
            return PIN;
        }

        public void setPIN(String PIN) {
            this.PIN = PIN;
        }
    }




}
