/*
 * Gson target for the main deal-category reply that DealsFragment reads: a string error code,
 * Arabic and English messages, a details string, and a Data list of Deal items. DealsFragment
 * treats a numeric code of 0 as success. It then shows Data in a grid and passes both the list and
 * the tapped Deal to DealsMiniCategoryFragment. Each Deal holds an ID, a mini subcategory string,
 * an image string, and English and Arabic titles.
 */
package com.qa.kahramaa.kahramaa.Deals.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DealsWebsResponse implements Serializable {


    /**
     * Kept as text, but DealsFragment parses it as a double. "0" and "0.0" both mean success
     * there, while null or non-numeric text ends in its catch branch.
     */
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Null when the JSON has no Data key; DealsFragment checks for null and for size zero before
     * building its adapter.
     */
    @SerializedName("Data")
    private ArrayList<Deal> data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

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

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public ArrayList<Deal> getData() {
        return data;
    }

    public void setData(ArrayList<Deal> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Deal is tied to an enclosing DealsWebsResponse instance.
     */
    public class Deal implements Serializable {

        @SerializedName("ID")
        private String ID;

        @SerializedName("MiniSubCat")
        private String MiniSubCat;

        @SerializedName("MobileImage")
        private String MobileImage;

        @SerializedName("Title")
        private String Title;

        @SerializedName("TitleAr")
        private String TitleAr;

        /**
         * No SerializedName, so Gson maps it under the key "selected" and leaves it false when
         * that key is absent. It is package-private, so same-package code can also set it
         * directly.
         */
        boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getMobileImage() {
            return MobileImage;
        }

        public void setMobileImage(String mobileImage) {
            MobileImage = mobileImage;
        }

        public String getID() {return ID;}

        public void setID(String ID) {this.ID = ID;}

        public String getTitle() {return Title;}

        public void setTitle(String title) {Title = title;}

        public String getTitleAr() {return TitleAr;}

        public void setTitleAr(String titleAr) {TitleAr = titleAr;}

        public String getMiniSubCat() {return MiniSubCat;}

        public void setMiniSubCat(String miniSubCat) {MiniSubCat = miniSubCat;}

    }
}
