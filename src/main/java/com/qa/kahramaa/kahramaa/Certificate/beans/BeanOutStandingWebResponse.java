/*
 * Gson target for a response envelope whose Data is a Boolean. Every field carries @Expose as well
 * as @SerializedName, so the mapping also works with a Gson built to skip fields without @Expose.
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanOutStandingWebResponse implements Serializable {

    @SerializedName("ARErrorMessage")
    @Expose
    private String aRErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;
    /**
     * Boxed Integer: a response without ErrorCode leaves it null, and unboxing that null into an
     * int throws NullPointerException.
     */
    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("ErrorMessageDetails")
    @Expose
    private String errorMessageDetails;
    /**
     * A Boolean can hold three states: true, false, or null when Data is absent. Callers must
     * handle null before using it as a boolean.
     */
    @SerializedName("Data")
    @Expose
    private Boolean data;

    /**
     * @return The aRErrorMessage
     */
    public String getARErrorMessage() {
        return aRErrorMessage;
    }

    /**
     * @param aRErrorMessage The ARErrorMessage
     */
    public void setARErrorMessage(String aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    /**
     * @return The eNErrorMessage
     */
    public String getENErrorMessage() {
        return eNErrorMessage;
    }

    /**
     * @param eNErrorMessage The ENErrorMessage
     */
    public void setENErrorMessage(String eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    /**
     * @return The errorCode
     */
    public Integer getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode The ErrorCode
     */
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return The errorMessageDetails
     */
    public String getErrorMessageDetails() {
        return errorMessageDetails;
    }

    /**
     * @param errorMessageDetails The ErrorMessageDetails
     */
    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    /**
     * @return The data
     */
    public Boolean getData() {
        return data;
    }

    /**
     * @param data The Data
     */
    public void setData(Boolean data) {
        this.data = data;
    }

}
