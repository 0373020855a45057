/*
 * Holds a Gson-read reply whose Data is a list of entries, each LeaveList carrying PropertyName,
 * PropertyValue and two description texts, together with the error code, message texts and a
 * HasRows value. Fields are filled from the annotated keys; the getters return the stored values,
 * the list included, and the setters overwrite them without checks.
 */
package com.qa.kahramaa.kahramaa.Leave.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaveWebResponse implements Serializable {


    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * HasRows is a String here, unlike the Boolean in LeaveInfoWebResponse. Gson turns a JSON true
     * into the text "true", so callers compare strings, for example "true".equals(getHasRows()),
     * which also copes with null.
     */
    @SerializedName("HasRows")
    private String HasRows;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails ;


    public String getHasRows() {
        return HasRows;
    }

    public void setHasRows(String hasRows) {
        HasRows = hasRows;
    }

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

    /**
     * This field is declared after the accessors, but field position has no effect on Gson
     * mapping. An absent Data key leaves it null, so iterate only after a null check.
     */
    @SerializedName("Data")
    private ArrayList<LeaveList> Data ;


    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public ArrayList<LeaveList> getData() {
        return Data;
    }

    public void setData(ArrayList<LeaveList> data) {
        Data = data;
    }

    /**
     * This is a non-static inner class. PropertyValue is kept as text even when the JSON held a
     * number; for example, 5 is stored as "5".
     */
    public  class LeaveList implements Serializable {

        @SerializedName("PropertyName")
        private String PropertyName;
        @SerializedName("PropertyValue")
        private String PropertyValue;
        @SerializedName("PropertyDescription")
        private String PropertyDescription;
        @SerializedName("PropertyDescriptionAR")
        private String PropertyDescriptionAR ;

        public String getPropertyName() {
            return PropertyName;
        }

        public void setPropertyName(String propertyName) {
            PropertyName = propertyName;
        }

        public String getPropertyValue() {
            return PropertyValue;
        }

        public void setPropertyValue(String propertyValue) {
            PropertyValue = propertyValue;
        }

        public String getPropertyDescription() {
            return PropertyDescription;
        }

        public void setPropertyDescription(String propertyDescription) {
            PropertyDescription = propertyDescription;
        }

        public String getPropertyDescriptionAR() {
            return PropertyDescriptionAR;
        }

        public void setPropertyDescriptionAR(String propertyDescriptionAR) {
            PropertyDescriptionAR = propertyDescriptionAR;
        }

    }

}
