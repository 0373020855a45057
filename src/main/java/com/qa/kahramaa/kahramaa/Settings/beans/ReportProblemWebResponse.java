/*
 * Gson target for the problem-report response, with the same error fields as the logout response
 * and a Data flag. Gson fills the fields by reflection using the SerializedName keys, and the
 * accessors read and write them unchanged.
 */
package com.qa.kahramaa.kahramaa.Settings.beans;

import com.google.gson.annotations.SerializedName;

public class ReportProblemWebResponse {

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Boxed Boolean, unlike the logout response: getData() returns null when the key is absent or
     * null, so callers that unbox it must check for null first.
     */
    @SerializedName("Data")
    private Boolean Data;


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


    public Boolean getData() { return Data; }
    public void setData(Boolean data) {
        Data = data;
    }


}
