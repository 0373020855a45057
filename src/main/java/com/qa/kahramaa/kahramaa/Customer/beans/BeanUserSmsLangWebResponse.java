/*
 * Gson fills this class from a response whose four status fields are Strings and whose Data is a
 * boxed Boolean.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class BeanUserSmsLangWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }


    /**
     * ErrorCode is read as text; a JSON number such as 0 becomes the String "0".
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }


    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    /**
     * Data is a Boolean object, not a primitive, so it is null when the key is absent; unboxing it
     * with if (getData()) would then throw a NullPointerException, while
     * Boolean.TRUE.equals(getData()) treats null as false.
     */
    @SerializedName("Data")
    private Boolean Data;

    public Boolean getData() {
        return Data;
    }

    public void setData(Boolean error) {
        this.Data = error;
    }

}
