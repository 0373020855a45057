/*
 * Maps a JSON reply into Arabic and English error messages, a numeric error code and a Data
 * string. The getters and setters only pass values through.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.SerializedName;

public class BillPaymentWebResponse {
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

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    /**
     * An int, so a reply without ErrorCode leaves it at 0, which cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("ErrorCode")
    private int ErrorCode;

    /**
     * A plain String, so if the reply carries an object or array under Data, Gson fails to parse
     * it instead of converting it.
     */
    @SerializedName("Data")
    private String Data;

}
