/*
 * Reply holder for dashboard figures that Gson builds from JSON. The outer class carries the error
 * code and messages, and the Data key maps to a nested object holding the counts and averages.
 * Callers reach the figures through getData() and then the inner getters. Every figure is kept as
 * text.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DashboardInfoWebResponse {

    /**
     * Keys are matched case-sensitively against the reply's JSON, and any missing key leaves its
     * field null.
     */
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Data is public, so code can read or replace it directly as well as through getData and
     * setData. It stays null when the reply has no Data key, so calling an inner getter on it then
     * would throw.
     */
    @SerializedName("Data")
    public DashboardInfoWebResponseData Data;
    /**
     * Non-static inner class holding the figures found under the reply's Data key. It is declared
     * Serializable, while the enclosing class is not.
     */
    public class DashboardInfoWebResponseData implements Serializable {
        @SerializedName("currentMonthAverage")
        private String currentMonthAverage;
        @SerializedName("permissionBalance")
        private String permissionBalance;
        @SerializedName("workflowCount")
        private String workflowCount;
        /**
         * currentMonthAverageV1 is a separate key from currentMonthAverage. Gson fills each one on
         * its own, so either may be null while the other is set.
         */
        @SerializedName("currentMonthAverageV1")
        private String currentMonthAverageV1;

        /**
         * Returned as text. A caller that needs a number must parse it, for example "2.5" through
         * Double.parseDouble gives 2.5.
         */
        public String getPermissionBalance() {
            return permissionBalance;
        }

        public void setPermissionBalance(String permissionBalance) {
            this.permissionBalance = permissionBalance;
        }

        public String getCurrentMonthAverage() {
            return currentMonthAverage;
        }

        public void setCurrentMonthAverage(String currentMonthAverage) {
            this.currentMonthAverage = currentMonthAverage;
        }

        public String getWorkflowCount() {
            return workflowCount;
        }

        public void setWorkflowCount(String workflowCount) {
            this.workflowCount = workflowCount;
        }

        public String getCurrentMonthAverageV1() {
            return currentMonthAverageV1;
        }

        public void setCurrentMonthAverageV1(String currentMonthAverageV1) {
            this.currentMonthAverageV1 = currentMonthAverageV1;
        }
    }

    /* ENTITIES GETTERS AND SETTERS BELOW.          */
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

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    public DashboardInfoWebResponseData getData() {
        return Data;
    }

    public void setData(DashboardInfoWebResponseData data) {
        Data = data;
    }
}
