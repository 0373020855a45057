/*
 * Gson target for a deal-detail reply: a string error code, Arabic and English error messages, a
 * details string, and a Data list of DealDetail items. Each item carries an ID and an attachment
 * string. Gson fills each field from its annotated key. A key missing from the JSON leaves that
 * field null, so callers should check the error code and the list before reading items.
 */
package com.qa.kahramaa.kahramaa.Deals.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DealsDetailWebsResponse implements Serializable {
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Null when the reply has no Data key, and an empty list for an empty array, so check both
     * before indexing.
     */
    @SerializedName("Data")
    private ArrayList<DealDetail> data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String arErrorMessage) {
        ARErrorMessage = arErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String enErrorMessage) {
        ENErrorMessage = enErrorMessage;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public ArrayList<DealDetail> getData() {
        return data;
    }

    public void setData(ArrayList<DealDetail> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing DealsDetailWebsResponse;
     * unlike the outer class it does not implement Serializable.
     */
    public class DealDetail {

        @SerializedName("ID")
        private String ID;
        @SerializedName("attachment")
        private String attachment;

        public String getID() {return ID;}

        public void setID(String ID) {this.ID = ID;}

        public String getAttachment() {return attachment;}

        public void setAttachment(String attachment) {this.attachment = attachment;}
    }


}
