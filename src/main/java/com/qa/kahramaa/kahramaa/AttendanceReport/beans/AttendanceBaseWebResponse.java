/*
 * A Gson-mapped envelope for the attendance summary call. The payload sits under the "Data" key,
 * and errors arrive as a code, English and Arabic messages, and a details string.
 */
package com.qa.kahramaa.kahramaa.AttendanceReport.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttendanceBaseWebResponse implements Serializable {

    @SerializedName("Data")
    private AttendanceSummaryWebResponse data;

    @SerializedName("ARErrorMessage")
    @Expose
    private String aRErrorMessage;

    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;

    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;

    @SerializedName("ErrorMessageDetails")
    @Expose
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
     * The stored String is returned as Object, so callers cast it or call toString to use it as
     * text.
     */
    public Object getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public AttendanceSummaryWebResponse getData() {
        return data;
    }

    public void setData(AttendanceSummaryWebResponse data) {
        this.data = data;
    }

}
