/*
 * Response model for a check-in call, read by Gson: a top-level error code and AR/EN messages,
 * plus a nested Data object holding the check-in state, consider minutes and work location. Every
 * field carries @Expose, so each one is still included when Gson is built to skip fields without
 * that annotation.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckIn {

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
     * Non-static inner class, so by the language rules each instance is tied to an enclosing
     * CheckIn instance.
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
         * Named isIsCheckedIn because the field itself begins with "is"; callers and bean tools
         * see the property under that name.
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
