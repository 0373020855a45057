/*
 * Receives an employee experience reply through Gson. The reply holds an error description, a
 * HasRows flag, an errorCode string, and a list of Experience rows under the key data. Each
 * Experience holds a name, position, company, start and end dates, and a T3SBN1 value as strings.
 * The getters and setters only read and write these fields.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmployeeExpInfoWebResponse {

    @SerializedName("ErrorDesc")
    private String ErrorDesc;
    /**
     * This is a primitive boolean, unlike the Boolean in the education reply, so a missing HasRows
     * reads as false and the getter is named isHasRows.
     */
    @SerializedName("HasRows")
    private boolean HasRows;
    /**
     * The list stays null, not empty, when the data key is absent, so check it before iterating.
     */
    @SerializedName("data")
    private ArrayList<Experience> data;
    /**
     * The key is lowercase errorCode, matching the education reply rather than the capitalized
     * keys of the Customer beans.
     */
    @SerializedName("errorCode")
    private String errorCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return ErrorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.ErrorDesc = errorDesc;
    }

    public boolean isHasRows() {
        return HasRows;
    }

    public void setHasRows(boolean hasRows) {
        this.HasRows = hasRows;
    }

    public ArrayList<Experience> getData() {
        return data;
    }

    public void setData(ArrayList<Experience> data) {
        this.data = data;
    }

    /**
     * Experience is a non-static inner class, so building one by hand requires an enclosing
     * response instance, for example response.new Experience().
     */
    public class Experience {
        @SerializedName("NAME")
        private String NAME;
        @SerializedName("POSITIONHELD")
        private String POSITIONHELD;
        @SerializedName("COMPANY")
        private String COMPANY;
        /**
         * The start and end dates are stored as received, with no parsing or ordering check
         * between them.
         */
        @SerializedName("FROM_DATE")
        private String FROM_DATE;
        @SerializedName("TO_DATE")
        private String TO_DATE;
        @SerializedName("T3SBN1")
        private String T3SBN1;

        public String getT3SBN1() {
            return T3SBN1;
        }

        public void setT3SBN1(String t3SBN1) {
            T3SBN1 = t3SBN1;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getPOSITIONHELD() {
            return POSITIONHELD;
        }

        public void setPOSITIONHELD(String POSITIONHELD) {
            this.POSITIONHELD = POSITIONHELD;
        }

        public String getCOMPANY() {
            return COMPANY;
        }

        public void setCOMPANY(String COMPANY) {
            this.COMPANY = COMPANY;
        }

        public String getFROM_DATE() {
            return FROM_DATE;
        }

        public void setFROM_DATE(String FROM_DATE) {
            this.FROM_DATE = FROM_DATE;
        }

        public String getTO_DATE() {
            return TO_DATE;
        }

        public void setTO_DATE(String TO_DATE) {
            this.TO_DATE = TO_DATE;
        }
    }

}
