/*
 * Gson target for the loan application reply: an error code, English and Arabic messages, a
 * HasRows flag and a Data payload kept as plain text. Every field is a String or a boolean, so
 * Java serialization can write the whole object.
 */
package com.qa.kahramaa.kahramaa.Loan.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bean class for loan apply web service response
 */
public class LoanApplyWebResponse implements Serializable {
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    /**
     * A primitive boolean, so a reply without the HasRows key leaves it false.
     */
    @SerializedName("HasRows")
    private boolean HasRows;
    /**
     * Declared as a String, so Gson fills it only from a JSON string or null. An object or array
     * under Data makes parsing fail.
     */
    @SerializedName("Data")
    private String data;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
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

    public boolean isHasRows() {
        return HasRows;
    }

    public void setHasRows(boolean hasRows) {
        HasRows = hasRows;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
