/*
 * Holds the decoded reply that lists ID and title entries. Gson fills the error fields, the
 * "HasRows" flag and the "Data" array, and each array element becomes a Data with an ID and Arabic
 * and English titles. Every field is marked @Expose, so it is read and written the same way
 * whether or not the Gson instance excludes unexposed fields.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExemptionWebResponse implements Serializable {

    /**
     * Typed as Object, so Gson picks the Java type from the JSON value: a string gives a String, a
     * number a Double and an object a map. Callers must check the type before casting.
     */
    @SerializedName("ARErrorMessage")
    @Expose
    private Object aRErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private Object eNErrorMessage;
    /**
     * Boxed Integer, so an absent "ErrorCode" leaves null, and unboxing that value throws
     * NullPointerException.
     */
    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("ErrorMessageDetails")
    @Expose
    private Object errorMessageDetails;
    @SerializedName("HasRows")
    @Expose
    private Boolean hasRows;

    /**
     * Stays null unless the decoded reply carries a "Data" key. getData returns this same list.
     */
    @SerializedName("Data")
    @Expose
    private List<Data> data = null;

    public Object getARErrorMessage() {
        return aRErrorMessage;
    }

    public void setARErrorMessage(Object aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    public Object getENErrorMessage() {
        return eNErrorMessage;
    }

    public void setENErrorMessage(Object eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Object getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(Object errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public Boolean getHasRows() {
        return hasRows;
    }

    public void setHasRows(Boolean hasRows) {
        this.hasRows = hasRows;
    }

    public class Data {

        @SerializedName("ID")
        @Expose
        private String iD;
        @SerializedName("TitleAr")
        @Expose
        private String titleAr;
        @SerializedName("TitleEn")
        @Expose
        private String titleEn;


        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        public String getTitleAr() {
            return titleAr;
        }

        public void setTitleAr(String titleAr) {
            this.titleAr = titleAr;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }
    }
}
