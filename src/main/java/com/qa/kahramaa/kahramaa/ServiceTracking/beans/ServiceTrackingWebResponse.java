/*
 * Gson model of a service tracking response. It has the same error fields as the connection
 * response, plus a Data list of Services records. ServiceTrackingRecycleViewAdapter4 takes these
 * records and shows each one's ApplicationNumber and its Electricity and Water statuses. Each
 * field is bound by its @SerializedName key, and any key missing from the JSON leaves its field
 * null.
 */
package com.qa.kahramaa.kahramaa.ServiceTracking.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceTrackingWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    public String getARErrorMessage(){
        return ARErrorMessage;
    }
    public void setARErrorMessage(String value){
        this.ARErrorMessage=value;
    }
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    public String getENErrorMessage(){
        return ENErrorMessage;
    }
    public void setENErrorMessage(String value){
        this.ENErrorMessage=value;
    }
    @SerializedName("ErrorCode")
    private String ErrorCode;

    public String getErrorCode(){
        return ErrorCode;
    }
    public void setErrorCode(String value){
        this.ErrorCode=value;
    }
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public String getErrorMessageDetails(){
        return ErrorMessageDetails;
    }
    public void setErrorMessageDetails(String value){
        this.ErrorMessageDetails=value;
    }
    /**
     * Holds null when the "Data" key is missing from the response.
     */
    @SerializedName("Data")
    private ArrayList<Services> Data;

    public ArrayList<Services> getData() {
        return Data;
    }

    public void setData(ArrayList<Services> value){
        this.Data=value;
    }

    /**
     * One tracking record. It does not override equals, so list lookups such as contains and
     * indexOf match only the same instance.
     */
    public  class Services implements Serializable {
        /**
         * The adapter compares this and Water to "completed", ignoring case, to pick a green or
         * red label.
         */
        @SerializedName("Electricity")
        private String Electricity;

        public String getElectricity() {
            return Electricity;
        }
        public void setElectricity(String value){
            this.Electricity=value;
        }
        @SerializedName("Water")
        private String Water;

        public String getWater() {
            return Water;
        }
        public void setWater(String value){
            this.Water=value;
        }

        @SerializedName("QID")
        private String QID;

        public String getQID(){
            return QID;
        }
        public void setQID(String value){
            this.QID=value;
        }
        /**
         * Shown as the row's number in the adapter. Its setter comes later in the class, after
         * ServiceNumber.
         */
        @SerializedName("ApplicationNumber")
        private String ApplicationNumber;

        public String getApplicationNumber(){
            return ApplicationNumber;
        }
        @SerializedName("ServiceNumber")
        private String ServiceNumber;

        public String getServiceNumber(){
            return ServiceNumber;
        }

        public void setServiceNumber(String value){
            this.ServiceNumber=value;
        }


        public void setApplicationNumber(String value){
            this.ApplicationNumber=value;
        }
        @SerializedName("ApplicationType")
        private String ApplicationType;

        public String getApplicationType(){
            return ApplicationType;
        }
        public void setApplicationType(String value){
            this.ApplicationType=value;
        }
        @SerializedName("ServiceType")
        private String ServiceType;

        public String getServiceType(){
            return ServiceType;
        }
        public void setServiceType(String value){
            this.ServiceType=value;
        }
        @SerializedName("Status")
        private String Status;

        public String getStatus(){
            return Status;
        }
        public void setStatus(String value){
            this.Status=value;
        }

    }

}
