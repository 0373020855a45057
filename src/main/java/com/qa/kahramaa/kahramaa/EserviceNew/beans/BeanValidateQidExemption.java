/*
 * Gson maps the capitalised JSON keys onto these fields. The error code and both language messages
 * sit at top level, and the holder's details are parsed into the nested QidDetails under Data. A
 * reply without a Data object leaves getData() returning null.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /GetQID_Details: the holder's details that the move-in and exemption forms check
 * (gender, age, nationality, exemptions already used, existing customer number).
 */
public class BeanValidateQidExemption {
    /**
     * Primitive int, so a reply missing ErrorCode reads as 0.
     */
    @SerializedName("ErrorCode")
    private int errorCode;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("Data")
    private QidDetails data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public QidDetails getData() {
        return data;
    }

    public static class QidDetails {
        @SerializedName("Gender")
        private String gender;
        /**
         * Age and ExemptionCount are primitive ints, so a missing key reads as 0 and cannot be
         * told apart from a real zero.
         */
        @SerializedName("Age")
        private int age;
        /**
         * Kept as the raw string from the reply; nothing here parses it into a date.
         */
        @SerializedName("DateOfBirth")
        private String dateOfBirth;
        @SerializedName("Nationality")
        private String nationality;
        @SerializedName("ExemptionCount")
        private int exemptionCount;
        @SerializedName("CustomerNumber")
        private String customerNumber;

        public String getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public String getNationality() {
            return nationality;
        }

        public int getExemptionCount() {
            return exemptionCount;
        }

        public String getCustomerNumber() {
            return customerNumber;
        }
    }
}
