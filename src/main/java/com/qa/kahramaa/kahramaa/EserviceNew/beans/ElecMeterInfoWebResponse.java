/*
 * Wraps one ElecMeterInfoResponseDetails under the JSON key Data, together with bilingual error
 * messages, an error code and error details, all read by Gson through their @SerializedName keys.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class ElecMeterInfoWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    /**
     * Kept as a String, so a code of 0 arrives as the text "0" and a missing code as null. Compare
     * it with equals, not ==.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Public as well as having accessors. It is null when the reply carries no Data object.
     */
    @SerializedName("Data")
    public ElecMeterInfoResponseDetails Data;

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

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String ErrorMessageDetails) {
        this.ErrorMessageDetails = ErrorMessageDetails;
    }

    public ElecMeterInfoResponseDetails getData() {
        return Data;
    }

    public void setData(ElecMeterInfoResponseDetails Data) {
        this.Data = Data;
    }

}
