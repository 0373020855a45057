/*
 * Holds a Gson-read reply carrying a list of LeaveInfo rows, each with RELATION and DESCRIPTION
 * values and their _AR counterparts, next to the error code, message texts and a HasRows flag.
 * Every field is filled from the JSON key in its annotation. The getters hand back the stored
 * values, including the list itself, so a caller that changes the returned list changes this
 * object.
 */
package com.qa.kahramaa.kahramaa.Leave.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaveInfoWebResponse implements Serializable {


    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * This boxed Boolean is null when the key is absent, so check it before unboxing. It is read
     * separately from Data, and nothing here checks that it agrees with whether the list is empty.
     */
    @SerializedName("HasRows")
    private Boolean HasRows;

    /**
     * Data is read from a JSON array, with one LeaveInfo per element. An absent or null key leaves
     * this field null, while [] gives an empty list, so callers should handle both.
     */
    @SerializedName("Data")
    private ArrayList<LeaveInfo> data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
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

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public Boolean getHasRows() {
        return HasRows;
    }

    public void setHasRows(Boolean hasRows) {
        HasRows = hasRows;
    }

    public ArrayList<LeaveInfo> getData() {
        return data;
    }

    public void setData(ArrayList<LeaveInfo> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so creating one outside deserialization takes response.new
     * LeaveInfo(). Each instance keeps a hidden link to its enclosing response.
     */
    public class LeaveInfo implements Serializable {


        @SerializedName("RELATION")
        private String RELATION;
        @SerializedName("DESCRIPTION")
        private String DESCRIPTION;
        @SerializedName("RELATION_AR")
        private String RELATION_AR;
        @SerializedName("DESCRIPTION_AR")
        private String DESCRIPTION_AR;

        public String getRELATION() {
            return RELATION;
        }

        public void setRELATION(String RELATION) {
            this.RELATION = RELATION;
        }

        public String getDESCRIPTION() {
            return DESCRIPTION;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
        }

        public String getRELATION_AR() {
            return RELATION_AR;
        }

        public void setRELATION_AR(String RELATION_AR) {
            this.RELATION_AR = RELATION_AR;
        }

        public String getDESCRIPTION_AR() {
            return DESCRIPTION_AR;
        }

        public void setDESCRIPTION_AR(String DESCRIPTION_AR) {
            this.DESCRIPTION_AR = DESCRIPTION_AR;
        }
    }


}
