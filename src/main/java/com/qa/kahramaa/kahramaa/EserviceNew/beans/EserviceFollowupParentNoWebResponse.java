/*
 * Maps a follow-up reply that returns a list of meter groups, each with an electricity number, a
 * parent number and a water number. Beside the list sit bilingual error messages, a numeric error
 * code and error details. Gson reads the list from the JSON key Data into followUPParentLists.
 * Both classes are Serializable, so a parsed reply can be stored or passed on as one object.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EserviceFollowupParentNoWebResponse implements Serializable{
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * An int, so a missing or null ErrorCode reads as 0 and cannot be told apart from a real code
     * 0.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    @SerializedName("Data")
    private ArrayList<FollowUPParentList> followUPParentLists;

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

    public ArrayList<FollowUPParentList> getFollowUPParentLists() {
        return followUPParentLists;
    }

    public void setFollowUPParentLists(ArrayList<FollowUPParentList> followUPParentLists) {
        this.followUPParentLists = followUPParentLists;
    }
    /**
     * An inner class whose three numbers stay strings exactly as sent, so a value with leading
     * zeros such as "00123" keeps them. Each instance also holds a reference to its enclosing
     * reply.
     */
    public class FollowUPParentList implements Serializable {
        @SerializedName("ElectricityNo")
        private String ElectricityNo;
        @SerializedName("ParentNo")
        private String ParentNo;
        @SerializedName("WaterNo")
        private String WaterNo;

        public String getElectricityNo() {
            return ElectricityNo;
        }

        public void setElectricityNo(String ElectricityNo) {
            this.ElectricityNo = ElectricityNo;
        }

        public String getParentNo() {
            return ParentNo;
        }

        public void setParentNo(String ParentNo) {
            this.ParentNo = ParentNo;
        }

        public String getWaterNo() {
            return WaterNo;
        }

        public void setWaterNo(String WaterNo) {
            this.WaterNo = WaterNo;
        }
    }
}
