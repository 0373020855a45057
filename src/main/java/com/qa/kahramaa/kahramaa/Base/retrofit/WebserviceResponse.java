/*
 * Holds the status envelope that Gson decodes from a service reply: Arabic and English status
 * messages, a numeric status code, a detail text and a string array of data. Each field is mapped
 * from the JSON key named in its @SerializedName.
 */
package com.qa.kahramaa.kahramaa.Base.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebserviceResponse {
    @SerializedName("ARStatusMessage")
    @Expose
    private String aRStatusMessage;
    @SerializedName("ENStatusMessage")
    @Expose
    private String eNStatusMessage;
    /**
     * The code stays 0 when the key is absent, so a missing code and a code of 0 look the same.
     */
    @SerializedName("StatusCode")
    @Expose
    private int statusCode;
    @SerializedName("statusMessageDetails")
    @Expose
    private String statusMessageDetails;
    /**
     * Data is expected to be a JSON array of strings. It stays null when "Data" is missing or
     * null, so callers must check before indexing.
     */
    @SerializedName("Data")
    @Expose
    private String[] data;

    /**
     * @return The aRStatusMessage
     */
    public String getaRStatusMessage() {
        return aRStatusMessage;
    }

    /**
     * @param aRStatusMessage The ARStatusMessage
     */
    public void setaRStatusMessage(String aRStatusMessage) {
        this.aRStatusMessage = aRStatusMessage;
    }

    /**
     * @return The eNStatusMessage
     */
    public String geteNStatusMessage() {
        return eNStatusMessage;
    }

    /**
     * @param eNStatusMessage The ENStatusMessage
     */
    public void seteNStatusMessage(String eNStatusMessage) {
        this.eNStatusMessage = eNStatusMessage;
    }

    /**
     * @return The statusCode
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * @param statusCode The StatusCode
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * @return The statusMessageDetails
     */
    public String getStatusMessageDetails() {
        return statusMessageDetails;
    }

    /**
     * @param statusMessageDetails The statusMessageDetails
     */
    public void setStatusMessageDetails(String statusMessageDetails) {
        this.statusMessageDetails = statusMessageDetails;
    }

    /**
     * @return The data
     */
    public String[] getData() {
        // This returns the stored array itself, so changes the caller makes to its elements are
        // seen by this object.
        return data;
    }

    /**
     * @param data The Data
     */
    public void setData(String[] data) {
        this.data = data;
    }

}
