/*
 * Decodes the service-details reply. The envelope carries error text and flags, and Data holds
 * PostServiceDetails entries that each carry their own ServiceList entries, so callers reach a
 * service through two nested lists.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class BasePostServiceDetails {
    @Expose
    @SerializedName("ARErrorMessage")
    private String aRErrorMessage;
    @Expose
    @SerializedName("ENErrorMessage")
    private String eNErrorMessage;
    /**
     * Typed as String, unlike the Integer code in the other envelopes, so Gson keeps a JSON number
     * here as its text and callers compare strings or parse it first.
     */
    @Expose
    @SerializedName("ErrorCode")
    private String errorCode;
    @Expose
    @SerializedName("ErrorMessageDetails")
    private String errorMessageDetails;
    /**
     * Empty by default, so a reply with no "Data" key gives an empty list rather than null.
     */
    @Expose
    @SerializedName("Data")
    private ArrayList<PostServiceDetails> data = new ArrayList<>();
    @Expose
    @SerializedName("HasRows")
    private String hasRows;

    public String getARErrorMessage() {
        return aRErrorMessage;
    }

    public void setARErrorMessage(String aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    public String getENErrorMessage() {
        return eNErrorMessage;
    }

    public void setENErrorMessage(String eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public ArrayList<PostServiceDetails> getData() {
        return data;
    }

    public void setData(ArrayList<PostServiceDetails> data) {
        this.data = data;
    }

    public String getHasRows() {
        return hasRows;
    }

    public void setHasRows(String hasRows) {
        this.hasRows = hasRows;
    }
}
