/*
 * Maps a JSON response envelope for Gson, holding the ARErrorMessage and ENErrorMessage values, an
 * ErrorCode, ErrorMessageDetails and a Data payload. Each field is tied to its capitalized JSON
 * key by @SerializedName and marked @Expose, so it is included when Gson runs in expose-only mode.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationFlag {
    /**
     * Typed Object, so Gson stores whatever JSON value arrives here: a String, a number as a
     * Double, a map or a list.
     */
    @SerializedName("ARErrorMessage")
    @Expose
    private Object aRErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private Object eNErrorMessage;
    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("ErrorMessageDetails")
    @Expose
    private Object errorMessageDetails;
    @SerializedName("Data")
    @Expose
    private ApplicationFlagData data = new ApplicationFlagData();
    /**
     * 
     * @return
     *     The aRErrorMessage
     */
    public Object getARErrorMessage() {
        return aRErrorMessage;
    }

    /**
     * 
     * @param aRErrorMessage
     *     The 
     * ARErrorMessage
     */
    public void setARErrorMessage(Object aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    /**
     * 
     * @return
     *     The eNErrorMessage
     */
    public Object getENErrorMessage() {
        return eNErrorMessage;
    }

    /**
     * 
     * @param eNErrorMessage
     *     The 
     * ENErrorMessage
     */
    public void setENErrorMessage(Object eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    /**
     * 
     * @return
     *     The errorCode
     */
    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * 
     * @param errorCode
     *     The 
     * ErrorCode
     */
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 
     * @return
     *     The errorMessageDetails
     */
    public Object getErrorMessageDetails() {
        return errorMessageDetails;
    }

    /**
     * 
     * @param errorMessageDetails
     *     The 
     * ErrorMessageDetails
     */
    public void setErrorMessageDetails(Object errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    /**
     * 
     * @return
     *     The data
     */
    public ApplicationFlagData getData() {
        return data;
    }

    /**
     * 
     * @param data
     *     The Data
     */
    public void setData(ApplicationFlagData data) {
        this.data = data;
    }

}
