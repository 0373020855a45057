/*
 * Holds the decoded reply that lists follow-up request types. Gson maps the four error keys and
 * the "Data" array onto fields, and each array element becomes a RequestType with an ID and Arabic
 * and English names. The getters return the stored references directly, so a list from
 * getRequestTypes is the same object the response holds.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EserviceFollowupRequestTypeWebResponse implements Serializable{


    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Primitive int, so an absent "ErrorCode" reads as 0.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    @SerializedName("Data")
    private ArrayList<RequestType> requestTypes;


    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String value) {
        this.ARErrorMessage = value;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String value) {
        this.ENErrorMessage = value;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int value) {
        this.ErrorCode = value;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String value) {
        this.ErrorMessageDetails = value;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show up here too; null
     * when the reply had no "Data" key.
     */
    public ArrayList<RequestType> getRequestTypes() {
        return requestTypes;
    }

    public void setRequestTypes(ArrayList<RequestType> requestTypes) {
        this.requestTypes = requestTypes;
    }

    /**
     * Each JSON object in "Data" maps by the exact, case-sensitive keys below. Any key missing
     * from an element leaves the matching field null.
     */
    public class RequestType implements Serializable {
        @SerializedName("RequestTypeID")
        private String RequestTypeID;
        @SerializedName("RequestTypeName_AR")
        private String RequestTypeName_AR;
        @SerializedName("RequestTypeName_EN")
        private String RequestTypeName_EN;

        public String getRequestTypeID() {
            return RequestTypeID;
        }

        public void setRequestTypeID(String requestTypeID) {
            RequestTypeID = requestTypeID;
        }

        public String getRequestTypeName_AR() {
            return RequestTypeName_AR;
        }

        public void setRequestTypeName_AR(String requestTypeName_AR) {
            RequestTypeName_AR = requestTypeName_AR;
        }

        public String getRequestTypeName_EN() {
            return RequestTypeName_EN;
        }

        public void setRequestTypeName_EN(String requestTypeName_EN) {
            RequestTypeName_EN = requestTypeName_EN;
        }
    }


}
