/*
 * Receives a follow-up status response: Arabic and English error messages, a numeric error code,
 * error details, and a Data array. Gson reads the Data array into a list of StatusType entries,
 * each with an ID and Arabic and English names. Every field has a getter and setter, and the list
 * is null, not empty, when Data is absent.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanFollowUpStatus {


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

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    public ArrayList<StatusType> getStatusType() {
        return statusType;
    }

    public void setStatusType(ArrayList<StatusType> statusType) {
        this.statusType = statusType;
    }

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    /**
     * An int here, unlike the String ErrorCode in the other response beans. A missing key reads as
     * 0, and a value Gson cannot read as a number makes parsing fail.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * The field is named statusType, but the annotation binds it to the Data key.
     */
    @SerializedName("Data")
    private ArrayList<StatusType> statusType;

  /**
   * StatusType is public, so code outside this class can name the element type of the list
   * returned by getStatusType.
   */
  public class StatusType {

        public String getStatusID() {
            return StatusID;
        }

        public void setStatusID(String StatusID) {
            this.StatusID = StatusID;
        }

        public String getStatusName_AR() {
            return StatusName_AR;
        }

        public void setStatusName_AR(String StatusName_AR) {
            this.StatusName_AR = StatusName_AR;
        }

        public String getStatusName_EN() {
            return StatusName_EN;
        }

        public void setStatusName_EN(String StatusName_EN) {
            this.StatusName_EN = StatusName_EN;
        }

        /**
         * The ID is kept as text, so comparing it with a number requires parsing it first.
         */
        @SerializedName("StatusID")
        private String StatusID;

        @SerializedName("StatusName_AR")
        private String StatusName_AR;

        /**
         * Read as text; a missing key under "StatusName_EN" reads as null.
         */
        @SerializedName("StatusName_EN")
        private String StatusName_EN;
    }

}
