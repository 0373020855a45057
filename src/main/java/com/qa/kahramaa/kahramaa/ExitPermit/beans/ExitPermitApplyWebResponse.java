/*
 * Gson target for an apply reply: an error code, two message texts under the keys ARErrorMessage
 * and ENErrorMessage, error details and a Data value kept as a plain String, each with a getter
 * and setter. Being Serializable lets an instance travel in a Bundle or Intent extra.
 */
package com.qa.kahramaa.kahramaa.ExitPermit.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExitPermitApplyWebResponse implements Serializable {

    /**
     * A field stays null when its key is missing from the JSON.
     */
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Declared as String, so Gson fails to parse a reply whose Data is a JSON object or array; a
     * JSON number is still read in as text.
     */
    @SerializedName("Data")
    private String data;

    /**
     * @return The errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode The ErrorCode
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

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
     * @return The data
     */
    public String getData() {
        return data;
    }

    /**
     * @param data The Data
     */
    public void setData(String data) {
        this.data = data;
    }

}
