/*
 * Gson fills this class from a response whose Data object becomes a CustomerDataProfile, alongside
 * String status fields. Both classes implement Serializable, so a parsed result can also go
 * through Java serialization as a whole.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerBeanData implements Serializable {
    @Expose
    @SerializedName("ARErrorMessage")
    private String aRErrorMessage;
    @SerializedName("Data")
    private CustomerDataProfile data;
    @Expose
    @SerializedName("ENErrorMessage")
    private String eNErrorMessage;
    @Expose
    @SerializedName("ErrorCode")
    private String errorCode;
    @Expose
    @SerializedName("ErrorMessageDetails")
    private String errorMessageDetails;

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

    public String getErrorCode() {
        return errorCode;
    }



    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * This getter returns the String field typed as Object, so callers need a cast or toString()
     * to use it as text.
     */
    public Object getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public CustomerDataProfile getData() {
        return data;
    }

    public void setData(CustomerDataProfile data) {
        this.data = data;
    }

}
