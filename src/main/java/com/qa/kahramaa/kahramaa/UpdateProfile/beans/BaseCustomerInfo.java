/*
 * Models a Gson-read response envelope made of four error fields plus a Data object. Gson parses
 * Data into a nested CustomerInfo. Each JSON key is bound by @SerializedName to a private field,
 * reached through plain accessors.
 */
package com.qa.kahramaa.kahramaa.UpdateProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseCustomerInfo  implements Serializable {
    @SerializedName("ARErrorMessage")
    @Expose
    private String aRErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;
    @SerializedName("ErrorCode")
    @Expose
    private Integer errorCode;
    @SerializedName("ErrorMessageDetails")
    @Expose
    private String errorMessageDetails;
    @SerializedName("Data")
    @Expose
    private CustomerInfo Data;

    public String getARErrorMessage() {
        return aRErrorMessage;
    }

    public void setARErrorMessage(String aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    public String getENErrorMessage() {
        return eNErrorMessage;
    }

    public void setENErrorMessage(String eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns the String field typed as Object, so callers must cast before using String methods.
     */
    public Object getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public CustomerInfo getCustomerInfo() {
        return Data;
    }

    public void setCustomerInfo(CustomerInfo data) {
        this.Data = data;
    }
}
