/*
 * Gson fills this class from a response holding four status fields and a Data array whose elements
 * become PremiseInfo objects, each with a premises type, a premises code, a category and a
 * category code. Accessors only pass values through; Gson writes the fields directly, so renaming
 * a field leaves the JSON unchanged while changing a SerializedName key changes what is read.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanPremisesType {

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
     * ErrorCode is an int here, so an absent key reads as 0.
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
     * Data stays null when the response has no Data key; an empty JSON array gives an empty list.
     */
    @SerializedName("Data")
    private ArrayList<PremiseInfo> Data;

    public ArrayList<PremiseInfo> getData() {
        return Data;
    }

    public void setData(ArrayList<PremiseInfo> data) {
        Data = data;
    }

    /**
     * PremiseInfo is a non-static inner class; code outside needs an enclosing BeanPremisesType to
     * construct one, as in outer.new PremiseInfo().
     */
    public class PremiseInfo{

        /**
         * The four fields are independent Strings that are null when missing; any link between
         * PremisesType and PremisesCode, or between the category and its code, exists only in the
         * data, not in this class.
         */
        @SerializedName("PremisesType")
        private String PremisesType;

        @SerializedName("PremisesCode")
        private String PremisesCode;

        @SerializedName("PremisesCategory")
        private String PremisesCategory;

        @SerializedName("PremisesCategoryCode")
        private String PremisesCategoryCode;

        public String getPremisesType() {
            return PremisesType;
        }

        public void setPremisesType(String premisesType) {
            PremisesType = premisesType;
        }

        public String getPremisesCode() {
            return PremisesCode;
        }

        public void setPremisesCode(String premisesCode) {
            PremisesCode = premisesCode;
        }

        public String getPremisesCategory() {
            return PremisesCategory;
        }

        public void setPremisesCategory(String premisesCategory) {
            PremisesCategory = premisesCategory;
        }

        public String getPremisesCategoryCode() {
            return PremisesCategoryCode;
        }

        public void setPremisesCategoryCode(String premisesCategoryCode) {
            PremisesCategoryCode = premisesCategoryCode;
        }
    }




}
