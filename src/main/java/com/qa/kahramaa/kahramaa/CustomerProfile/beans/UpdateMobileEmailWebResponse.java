package com.qa.kahramaa.kahramaa.CustomerProfile.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Same keys as UpdateInfoWebResponse, but ErrorCode is a String here, so code checks must compare
 * strings rather than ints.
 */
public class UpdateMobileEmailWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * The String type accepts both quoted and bare numeric codes. A missing key gives null.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Boolean wrapper that is null when Data is absent, so check before unboxing.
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
    public String getErrorCode() {
        return ErrorCode;
    }

    /**
     * @param ErrorCode The ErrorCode
     */
    public void setErrorCode(String ErrorCode) {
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
