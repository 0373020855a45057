/*
 * Reply holder that Gson fills from a validation call's JSON: an error code, two message strings,
 * details and a Data value. Because it is Serializable, a parsed instance can be passed on
 * wherever Java serialization is required.
 */
package com.qa.kahramaa.kahramaa.Permissions.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanValidatePermissionWebResponse implements Serializable {
    /**
     * Any key absent from the reply leaves its field null, and the getters return that null
     * unchanged.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Data is read as one string here, so a reply whose Data is a JSON object or array would not
     * map onto this field.
     */
    @SerializedName("Data")
    private String data;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
