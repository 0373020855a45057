/*
 * Receives an employee education reply through Gson. The reply holds an error description, a
 * HasRows flag, an errorCode string, and a list of Education rows under the key data. Gson builds
 * each Education entry from the array elements. Each entry holds a name, qualification, major,
 * institute, start and end dates, and a T3SBN1 value, all as strings. Callers read the rows
 * through getData and the status through the other getters.
 */
package com.qa.kahramaa.kahramaa.CustomerProfile.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmployeeEducationInfoWebResponse {

    @SerializedName("ErrorDesc")
    private String ErrorDesc;
    /**
     * The boxed Boolean is null when HasRows is missing, so null must be handled separately from
     * false.
     */
    @SerializedName("HasRows")
    private Boolean HasRows;
    /**
     * The key is lowercase data, and the list is null rather than empty when the key is absent.
     */
    @SerializedName("data")
    private ArrayList<Education> data;

    /**
     * The key is lowercase errorCode, unlike the capitalized ErrorDesc and HasRows keys in the
     * same reply.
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
        ErrorDesc = errorDesc;
    }

    public Boolean getHasRows() {
        return HasRows;
    }

    public void setHasRows(Boolean hasRows) {
        HasRows = hasRows;
    }

    public ArrayList<Education> getData() {
        return data;
    }

    public void setData(ArrayList<Education> data) {
        this.data = data;
    }

    /**
     * Education is a non-static inner class, so creating one in code needs an enclosing instance,
     * for example response.new Education().
     */
    public class Education {
        @SerializedName("NAME")
        private String NAME;
        @SerializedName("QUALIFICATION")
        private String QUALIFICATION;
        @SerializedName("MAJOR")
        private String MAJOR;
        @SerializedName("INSTITUTE")
        private String INSTITUTE;
        /**
         * Dates are kept as raw strings, and no parsing or format check happens in this class.
         */
        @SerializedName("FROM_DATE")
        private String FROM_DATE;
        @SerializedName("TO_DATE")
        private String TO_DATE;
        /**
         * T3SBN1 maps the key of the same name, and its getter and setter come first in the class.
         */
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

        public String getQUALIFICATION() {
            return QUALIFICATION;
        }

        public void setQUALIFICATION(String QUALIFICATION) {
            this.QUALIFICATION = QUALIFICATION;
        }

        public String getMAJOR() {
            return MAJOR;
        }

        public void setMAJOR(String MAJOR) {
            this.MAJOR = MAJOR;
        }

        public String getINSTITUTE() {
            return INSTITUTE;
        }

        public void setINSTITUTE(String INSTITUTE) {
            this.INSTITUTE = INSTITUTE;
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
