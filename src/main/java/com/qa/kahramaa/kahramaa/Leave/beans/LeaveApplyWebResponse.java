/*
 * Holds a Gson-read reply whose Data is plain text rather than an object, next to ErrorCode,
 * ENErrorMessage, ARErrorMessage and a HasRows flag, each filled from the key in its annotation.
 */
package com.qa.kahramaa.kahramaa.Leave.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaveApplyWebResponse implements Serializable {


    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    /**
     * This is a primitive boolean, so a missing HasRows key reads as false rather than null.
     */
    @SerializedName("HasRows")
    private boolean HasRows;
    /**
     * Data must arrive as a JSON string; Gson also turns a number or boolean into its text. A JSON
     * object or array here makes the parse throw.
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
