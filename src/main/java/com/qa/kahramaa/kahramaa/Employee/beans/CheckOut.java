/*
 * Response model for a check-out call, read by Gson, with the same fields and JSON keys as
 * CheckIn: error code, AR/EN messages and a nested Data object. It is a separate type, so a change
 * to one class does not reach the other. Every field carries @Expose, so each one is still kept
 * when Gson is set to skip fields without it.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckOut {

    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;

    @SerializedName("ARErrorMessage")
    @Expose
    private String aRErrorMessage;

    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;

    @SerializedName("ErrorMessageDetails")
    @Expose
    private String errorMessageDetails;

    @SerializedName("Data")
    @Expose
    private Data data;

    /**
     * @return The ARErrorMessage
     */
    public String getARErrorMessage() {
        return aRErrorMessage;
    }

    /**
     * @param aRErrorMessage The ARErrorMessage
     */
    public void setARErrorMessage(String aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }


    /**
     * @return The ENErrorMessage
     */
    public String getENErrorMessage() {
        return eNErrorMessage;
    }

    /**
     * @param eNErrorMessage The ENErrorMessage
     */
    public void setENErrorMessage(String eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }


    /**
     * @return The errorCode
     */
    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode The ErrorCode
     */
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return The errorMessageDetails
     */
    public String getErrorMessageDetails() {
        return errorMessageDetails;
    }

    /**
     * @param errorMessageDetails The ErrorMessageDetails
     */
    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    /**
     * @return The data
     */
    public Data getData() {
        return data;
    }

    /**
     * @param data The Data
     */
    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Inner, non-static class, so each instance belongs to an enclosing CheckOut instance.
     */
    public class Data implements Serializable {

        @SerializedName("isCheckedIn")
        @Expose
        private boolean isCheckedIn;

        @SerializedName("considerMinutes")
        @Expose
        private Integer considerMinutes;

        @SerializedName("workLocation")
        @Expose
        private String workLocation;

        /**
         * The double "is" comes from the field name isCheckedIn; any code that looks up this
         * property by name must use isIsCheckedIn.
         */
        public boolean isIsCheckedIn() {
            return isCheckedIn;
        }

        /**
         * @param isCheckedIn The IsCheckedIn
         */
        public void setIsCheckedIn(boolean isCheckedIn) {
            this.isCheckedIn = isCheckedIn;
        }

        /**
         * @return The ConsiderMinutes
         */
        public Integer getConsiderMinutes() {
            return considerMinutes;
        }

        /**
         * @param considerMinutes The ConsiderMinutes
         */
        public void setConsiderMinutes(Integer considerMinutes) {
            this.considerMinutes = considerMinutes;
        }

        /**
         * @return The WorkLocation
         */
        public String getWorkLocation() {
            return workLocation;
        }

        /**
         * @param workLocation The WorkLocation
         */
        public void setWorkLocation(String workLocation) {
            this.workLocation = workLocation;
        }


    }
}
