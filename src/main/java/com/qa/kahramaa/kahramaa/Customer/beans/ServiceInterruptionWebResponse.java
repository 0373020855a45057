package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope whose ErrorCode is numeric while Data stays a String. Compare codes as ints, not
 * strings.
 */
public class ServiceInterruptionWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Primitive int: a missing key leaves 0, which looks the same as a real 0. A non-numeric value
     * makes deserialization fail.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * A JSON object or array under Data cannot be read into this String field.
     */
    @SerializedName("Data")
    private String Data;

    /**
     * @return The ARErrorMessage
     */
    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    /**
     * @param ARErrorMessage The ARErrorMessage
     */
    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    /**
     * @return The ENErrorMessage
     */
    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    /**
     * @param ENErrorMessage The ENErrorMessage
     */
    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    /**
     * @return The ErrorCode
     */
    public int getErrorCode() {
        return ErrorCode;
    }

    /**
     * @param ErrorCode The ErrorCode
     */
    public void setErrorCode(int ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    /**
     * @return The ErrorMessageDetails
     */
    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    /**
     * @param ErrorMessageDetails The ErrorMessageDetails
     */
    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    /**
     * @return The Data
     */
    public String getData() {
        return Data;
    }

    /**
     * @param Data The Data
     */
    public void setData(String Data) {
        this.Data = Data;
    }

}
