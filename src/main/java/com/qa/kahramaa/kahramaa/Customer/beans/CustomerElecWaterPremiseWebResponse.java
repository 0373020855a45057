/*
 * Gson fills this class from a response with four status fields and a Data array whose elements
 * become ElecWaterPremise objects. Each of these holds an electric number, a water number and a
 * parent number together with a premise type, a category and their codes. Accessors pass values
 * through unchanged; Gson writes the fields directly by their SerializedName keys.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerElecWaterPremiseWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }


    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }


    /**
     * ErrorCode is an int, so an absent key gives 0; a numeric JSON string such as "5" is
     * converted to 5, while non-numeric text makes Gson throw.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }


    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    /**
     * Data is null when the response has no Data key and an empty list for an empty array, so
     * loops over getData() need a null check.
     */
    @SerializedName("Data")
    private ArrayList<ElecWaterPremise> Data;

    public ArrayList<ElecWaterPremise> getData() {
        return Data;
    }

    public void setData(ArrayList<ElecWaterPremise> data) {
        Data = data;
    }

    /**
     * ElecWaterPremise is a non-static inner class, so code outside needs an enclosing response to
     * create one, as in response.new ElecWaterPremise().
     */
    public class ElecWaterPremise{

        /**
         * ElectricNumber, ParentNumber and WaterNumber are independent Strings; any one can be
         * null in a record while the others are set, since nothing here ties them together.
         */
        @SerializedName("ElectricNumber")
        private String ElectricNumber;

        @SerializedName("ParentNumber")
        private String ParentNumber;

        @SerializedName("WaterNumber")
        private String WaterNumber;

        @SerializedName("PremiseType")
        private String PremiseType;

        /**
         * The last three fields start in lowercase while their JSON keys start in uppercase; the
         * SerializedName key, not the field name, decides the match, so a field can be renamed
         * without changing the JSON as long as its annotation stays.
         */
        @SerializedName("PremiseCategory")
        private String premiseCategory;

        @SerializedName("PremiseTypeCode")
        private String premiseTypeCode;

        @SerializedName("PremiseCategoryCode")
        private String premiseCategoryCode;

        public String getElectricNumber() {
            return ElectricNumber;
        }

        public void setElectricNumber(String electricNumber) {
            ElectricNumber = electricNumber;
        }

        public String getParentNumber() {
            return ParentNumber;
        }

        public void setParentNumber(String parentNumber) {
            ParentNumber = parentNumber;
        }

        public String getWaterNumber() {
            return WaterNumber;
        }

        public void setWaterNumber(String waterNumber) {
            WaterNumber = waterNumber;
        }

        public String getPremiseType() {
            return PremiseType;
        }

        public void setPremiseType(String premiseType) {
            PremiseType = premiseType;
        }

        public String getPremiseCategory() {
            return premiseCategory;
        }

        public String getPremiseTypeCode() {
            return premiseTypeCode;
        }

        public void setPremiseTypeCode(String premiseTypeCode) {
            this.premiseTypeCode = premiseTypeCode;
        }

        public void setPremiseCategory(String premiseCategory) {
            this.premiseCategory = premiseCategory;
        }

        public String getPremiseCategoryCode() {
            return premiseCategoryCode;
        }

        public void setPremiseCategoryCode(String premiseCategoryCode) {
            this.premiseCategoryCode = premiseCategoryCode;
        }
    }

}
