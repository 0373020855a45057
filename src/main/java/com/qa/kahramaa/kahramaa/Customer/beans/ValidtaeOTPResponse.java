/*
 * Receives an OTP validation reply through Gson. The reply holds an Arabic and an English error
 * message, an Integer error code, error details and a Boolean Data result. Three getters declare
 * Object as their return type even though the fields are Strings.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidtaeOTPResponse {


    /**
     * Field names start in lower case, but the annotations map them to the capitalized JSON keys,
     * so renaming a field does not change the wire format.
     */
    @SerializedName("ARErrorMessage")
    @Expose
    private String aRErrorMessage;

    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;

    /**
     * Integer rather than int, so a missing ErrorCode stays null, and unboxing it in a numeric
     * comparison would throw a NullPointerException.
     */
    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;

    @SerializedName("ErrorMessageDetails")
    @Expose
    private String errorMessageDetails;

    /**
     * The boxed Boolean is null when Data is absent, so Boolean.TRUE.equals(getData()) tests it
     * without risking an unboxing exception.
     */
    @SerializedName("Data")
    @Expose
    private Boolean data;

    /**
     *
     * @return
     * The aRErrorMessage
     */
    public Object getARErrorMessage() {
        // The declared return type is Object while the field is a String. Callers get a String at
        // runtime but need a cast to call String methods on it.
        return aRErrorMessage;
    }

    /**
     *
     * @param aRErrorMessage
     * The aRErrorMessage
     */
    public void setARErrorMessage(String aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    /**
     *
     * @return
     * The eNErrorMessage
     */
    public Object getENErrorMessage() {
        return eNErrorMessage;
    }

    /**
     *
     * @param eNErrorMessage
     * The eNErrorMessage
     */
    public void setENErrorMessage(String eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    /**
     *
     * @return
     * The errorCode
     */
    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     *
     * @param errorCode
     * The ErrorCode
     */
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    /**
     *
     * @return
     * The errorMessageDetails
     */
    public Object getErrorMessageDetails() {
        return errorMessageDetails;
    }

    /**
     *
     * @param errorMessageDetails
     * The ErrorMessageDetails
     */
    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    /**
     *
     * @return
     * The data
     */
    public Boolean getData() {
        // The Boolean is returned unchanged, and it can be null as well as true or false.
        return data;
    }

    /**
     *
     * @param data
     * The Data
     */
    public void setData(Boolean data) {
        this.data = data;
    }
}
