/*
 * Gson model of a service connection response. It has a set of error fields, ErrorCode,
 * ARErrorMessage, ENErrorMessage and ErrorMessageDetails, next to a Data list of ServiceConnection
 * records. Each field is bound to the JSON key named in its @SerializedName annotation, so a field
 * can be renamed in Java as long as the annotation keeps the key. A key missing from the JSON
 * leaves its field null, and that includes Data.
 */
package com.qa.kahramaa.kahramaa.ServiceTracking.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceConnectionWebResponse {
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
    /**
     * Like every field here, it is held as a String, so numeric codes arrive as text.
     */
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
     * Holds null, not an empty list, when the response has no "Data" key.
     */
    @SerializedName("Data")
    private ArrayList<ServiceConnection> Data;

    public ArrayList<ServiceConnection> getData(){
        return Data;
    }

    public void setData(ArrayList<ServiceConnection>value){
        this.Data=value;
    }

    /**
     * One connection record. It is an inner class, not a static one, so each instance keeps a
     * reference to its enclosing response object.
     */
    public  class ServiceConnection implements Serializable{
        @SerializedName("ApplicationNumber")
        private String ApplicationNumber;

        public String getApplicationNumber(){
            return ApplicationNumber;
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
        /**
         * The MOC fields and the Meter fields each come as a number, status and type (or
         * completed) group. All of them are plain Strings, set straight from the JSON keys.
         */
        @SerializedName("MOCNumber")
        private String MOCNumber;

        public String getMOCNumber(){
            return MOCNumber;
        }
        public void setMOCNumber(String value){
            this.MOCNumber=value;
        }
        @SerializedName("MOCStatus")
        private String MOCStatus;

        public String getMOCStatus(){
            return MOCStatus;
        }
        public void setMOCStatus(String value){
            this.MOCStatus=value;
        }
        @SerializedName("MOCType")
        private String MOCType;

        public String getMOCType(){
            return MOCType;
        }
        public void setMOCType(String value){
            this.MOCType=value;
        }
        @SerializedName("MeterCompleted")
        private String MeterCompleted;

        public String getMeterCompleted(){
            return MeterCompleted;
        }
        public void setMeterCompleted(String value){
            this.MeterCompleted=value;
        }
        @SerializedName("MeterNumber")
        private String MeterNumber;

        public String getMeterNumber(){
            return MeterNumber;
        }
        public void setMeterNumber(String value){
            this.MeterNumber=value;
        }
        @SerializedName("MeterStatus")
        private String MeterStatus;

        public String getMeterStatus(){
            return MeterStatus;
        }
        public void setMeterStatus(String value){
            this.MeterStatus=value;
        }

    }

}
