/*
 * Holds a reply parsed by Gson with the same error fields as the submit reply, but Data is parsed
 * into the nested DutyLeaveList object. DutyLeaveList carries an employee ID and seven lists of
 * strings. Only employeeID has an explicit @SerializedName, so Gson matches each list field by its
 * exact field name. A key missing from the JSON leaves its field null, and this includes Data
 * itself, so callers check getData before reading the lists.
 */
package com.qa.kahramaa.kahramaa.DutyResumption.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDutyResumWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    /**
     * Gson expects a JSON object under "Data"; a string or an array there makes it fail to parse
     * the reply.
     */
    @SerializedName("Data")
    private DutyLeaveList Data;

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

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public DutyLeaveList getData() {
        return Data;
    }

    public void setData(DutyLeaveList data) {
        Data = data;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * GetDutyResumWebResponse. Code outside the class must create one through an outer instance,
     * as in outer.new DutyLeaveList().
     */
    public class DutyLeaveList implements Serializable {

        @SerializedName("employeeID")
        private String employeeID;

        /**
         * There is no annotation, so Gson fills this list only when the JSON key is exactly
         * "lstLeaves".
         */
        private ArrayList<String> lstLeaves;

        private ArrayList<String> strLVTypes;

        private ArrayList<String> strLeaveDays;

        private ArrayList<String> strLeaveREQNOs;

        private ArrayList<String> strLeaveStartDates;

        private ArrayList<String> strLeaveEndDates;

        /**
         * This is a separate list from strLVTypes above. The two keys differ only in letter case
         * and Gson matches keys case-sensitively, so "strLvTypes" and "strLVTypes" fill different
         * lists.
         */
        private ArrayList<String> strLvTypes;



        public String getEmployeeID() {
            return employeeID;
        }

        public void setEmployeeID(String employeeID) {
            this.employeeID = employeeID;
        }

        /**
         * Returns the stored list itself, not a copy, so any change a caller makes to it shows
         * through this object.
         */
        public ArrayList<String> getLstLeaves() {
            return lstLeaves;
        }

        public void setLstLeaves(ArrayList<String> lstLeaves) {
            this.lstLeaves = lstLeaves;
        }

        public ArrayList<String> getStrLVTypes() {
            return strLVTypes;
        }

        public void setStrLVTypes(ArrayList<String> strLVTypes) {
            this.strLVTypes = strLVTypes;
        }

        public ArrayList<String> getStrLeaveDays() {
            return strLeaveDays;
        }

        public void setStrLeaveDays(ArrayList<String> strLeaveDays) {
            this.strLeaveDays = strLeaveDays;
        }

        public ArrayList<String> getStrLeaveREQNOs() {
            return strLeaveREQNOs;
        }

        public void setStrLeaveREQNOs(ArrayList<String> strLeaveREQNOs) {
            this.strLeaveREQNOs = strLeaveREQNOs;
        }

        public ArrayList<String> getStrLeaveStartDates() {
            return strLeaveStartDates;
        }

        public void setStrLeaveStartDates(ArrayList<String> strLeaveStartDates) {
            this.strLeaveStartDates = strLeaveStartDates;
        }

        public ArrayList<String> getStrLeaveEndDates() {
            return strLeaveEndDates;
        }

        public void setStrLeaveEndDates(ArrayList<String> strLeaveEndDates) {
            this.strLeaveEndDates = strLeaveEndDates;
        }

        public ArrayList<String> getStrLvTypes() {
            return strLvTypes;
        }

        public void setStrLvTypes(ArrayList<String> strLvTypes) {
            this.strLvTypes = strLvTypes;
        }
    }
}
