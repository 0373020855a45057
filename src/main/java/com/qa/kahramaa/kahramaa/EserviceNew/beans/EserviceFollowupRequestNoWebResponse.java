/*
 * Holds the decoded reply of a call that returns follow-up request numbers. Gson fills the four
 * error fields and the "Data" array by their JSON keys, and callers read them back through the
 * getters.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EserviceFollowupRequestNoWebResponse implements Serializable{


    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    @SerializedName("Data")
    private ArrayList<FollowUPResquestList> followUPResquestList;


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

    public ArrayList<FollowUPResquestList> getFollowUPResquestList() {
        return followUPResquestList;
    }

    public void setFollowUPResquestList(ArrayList<FollowUPResquestList> followUPResquestList) {
        this.followUPResquestList = followUPResquestList;
    }

    /**
     * Each "Data" element becomes one of these. As a non-static inner class, an instance keeps a
     * reference to its enclosing response, which Java serialization writes along with it.
     */
    public class FollowUPResquestList implements Serializable {
        @SerializedName("RequestNumber")
        private String RequestNumber;

        public String getRequestNumber() {
            return RequestNumber;
        }

        public void setRequestNumber(String requestNumber) {
            RequestNumber = requestNumber;
        }
    }

}
