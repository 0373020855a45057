/*
 * Holds the reply to an OTP request as Gson reads it: two localized error messages, an error code,
 * error details and a Data string. Every field carries @Expose as well as @SerializedName, so the
 * class maps the same way whether or not Gson is built to skip unexposed fields. The getters and
 * setters only read and write the fields.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPData {

    @SerializedName("ARErrorMessage")
    @Expose
    private String ARErrorMessage = null;
    @SerializedName("ENErrorMessage")
    @Expose
    private String ENErrorMessage = null;
    /**
     * There is no initializer, so ErrorCode is null until Gson finds the key; it is kept as a
     * string, not a number.
     */
    @SerializedName("ErrorCode")
    @Expose
    private String ErrorCode;
    @SerializedName("ErrorMessageDetails")
    @Expose
    private String ErrorMessageDetails = null;
    /**
     * Data is exposed as a raw string, and a missing key leaves it null.
     */
    @SerializedName("Data")
    @Expose
    private String Data;

    /**
     *
     * @return
     * The aRErrorMessage
     */
    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    /**
     *
     * @return
     * The eNErrorMessage
     */
    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    /**
     *
     * @return
     * The errorCode
     */
    public String getErrorCode() {
        return ErrorCode;
    }

    /**
     *
     * @return
     * The errorMessageDetails
     */
    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    /**
     *
     * @return
     * The data
     */
    public String getData() {
        return Data;
    }

    /**
     *
     * @param aRErrorMessage
     * The ARErrorMessage
     */
    public void setARErrorMessage(String aRErrorMessage) {
        this.ARErrorMessage = aRErrorMessage;
    }

    /**
     *
     * @param eNErrorMessage
     * The ENErrorMessage
     */
    public void setENErrorMessage(String eNErrorMessage) {
        this.ENErrorMessage = eNErrorMessage;
    }

    /**
     *
     * @param errorCode
     * The ErrorCode
     */
    public void setErrorCode(String errorCode) {
        this.ErrorCode = errorCode;
    }

    /**
     *
     * @param errorMessageDetails
     * The ErrorMessageDetails
     */
    public void setErrorMessageDetails(String errorMessageDetails) {
        this.ErrorMessageDetails = errorMessageDetails;
    }

    /**
     *
     * @param data
     * The Data
     */
    public void setData(String data) {
        this.Data = data;
    }
}
