/*
 * Deserialized response for an address insert, holding the usual error code and AR/EN messages
 * plus two booleans, HasRows and Data.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

public class EmpAddressInsertInfoWebResponse {

    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    @SerializedName("HasRows")
    private boolean HasRows;

    /**
     * A boolean here rather than a list, so this response cannot hold a JSON array or object under
     * "Data". An absent key reads as false, the same as an explicit false.
     */
    @SerializedName("Data")
    private boolean Data;

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    /**
     * Returns false when the key was absent, because the field is a primitive.
     */
    public boolean isHasRows() {
        return HasRows;
    }

    public void setHasRows(boolean hasRows) {
        HasRows = hasRows;
    }

    public boolean getData() {
        return Data;
    }

    public void setData(boolean data) {
        Data = data;
    }


}
