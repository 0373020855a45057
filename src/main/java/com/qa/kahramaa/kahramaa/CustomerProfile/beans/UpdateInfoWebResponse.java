package com.qa.kahramaa.kahramaa.CustomerProfile.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope with a numeric ErrorCode and Boolean Data, unlike UpdateMobileEmailWebResponse, which
 * keeps ErrorCode as a String.
 */
public class UpdateInfoWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Primitive int: a missing key reads as 0, so a missing code and a real 0 look the same.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Boolean wrapper: null when absent, and unboxing it to a boolean throws NullPointerException.
     */
    @SerializedName("Data")
    private Boolean Data;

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
    public Boolean getData() {
        return Data;
    }

    /**
     * @param Data The Data
     */
    public void setData(Boolean Data) {
        this.Data = Data;
    }

}
