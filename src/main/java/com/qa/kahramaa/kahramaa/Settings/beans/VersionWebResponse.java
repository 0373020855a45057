/*
 * Gson target for the version response: Data is carried as a string, alongside an error code,
 * error details and error messages in Arabic and English. Gson fills the fields by reflection
 * using their SerializedName keys, so the setters are not needed for parsing. The getters return
 * the fields unchanged, null when a key was absent.
 */
package com.qa.kahramaa.kahramaa.Settings.beans;

import com.google.gson.annotations.SerializedName;

public class VersionWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Kept as a String with no parsing, so any version comparison is left to the caller; it is
     * null when the response has no "Data" key.
     */
    @SerializedName("Data")
    private String Data;

    /**
     *
     * @return
     * The ARErrorMessage
     */
    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    /**
     *
     * @param ARErrorMessage
     * The ARErrorMessage
     */
    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    /**
     *
     * @return
     * The ENErrorMessage
     */
    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    /**
     *
     * @param ENErrorMessage
     * The ENErrorMessage
     */
    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    /**
     *
     * @return
     * The ErrorCode
     */
    public String getErrorCode() {
        return ErrorCode;
    }

    /**
     *
     * @param ErrorCode
     * The ErrorCode
     */
    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    /**
     *
     * @return
     * The ErrorMessageDetails
     */
    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    /**
     *
     * @param ErrorMessageDetails
     * The ErrorMessageDetails
     */
    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    /**
     *
     * @return
     * The Data
     */
    public String getData() { return Data; }
    /**
     * Replaces Data as given, null included.
     */
    public void setData(String data) {
        Data = data;
    }
}
