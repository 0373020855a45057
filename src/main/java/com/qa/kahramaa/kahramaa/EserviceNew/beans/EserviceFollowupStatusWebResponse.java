/*
 * Holds the decoded reply that lists follow-up statuses. Gson sets the error fields and turns each
 * "Data" element into a StatusType with an ID and Arabic and English names. Callers get the list
 * through getStatusTypes and pick the name for the wanted language from each entry.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EserviceFollowupStatusWebResponse {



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
    /**
     * Null if the reply has no "Data" key. getStatusTypes returns this same list, not a copy.
     */
    @SerializedName("Data")
    private ArrayList<StatusType> statusTypes;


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

    public ArrayList<StatusType> getStatusTypes() {
        return statusTypes;
    }

    public void setStatusTypes(ArrayList<StatusType> statusTypes) {
        this.statusTypes = statusTypes;
    }

    /**
     * StatusID is a String, so Gson also accepts a JSON number here and stores its text. Names
     * missing from an element stay null.
     */
    public class StatusType implements Serializable {
        @SerializedName("StatusID")
        private String StatusID;
        @SerializedName("StatusName_AR")
        private String StatusName_AR;
        @SerializedName("StatusName_EN")
        private String StatusName_EN;

        public String getStatusID() {
            return StatusID;
        }

        public void setStatusID(String statusID) {
            StatusID = statusID;
        }

        public String getStatusName_AR() {
            return StatusName_AR;
        }

        public void setStatusName_AR(String statusName_AR) {
            StatusName_AR = statusName_AR;
        }

        public String getStatusName_EN() {
            return StatusName_EN;
        }

        public void setStatusName_EN(String statusName_EN) {
            StatusName_EN = statusName_EN;
        }
    }


}
