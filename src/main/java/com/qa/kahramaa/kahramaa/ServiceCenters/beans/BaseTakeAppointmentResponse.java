/*
 * Decodes the reply to an appointment booking. Unlike the list envelopes, "Data" here maps to a
 * single TakeAppointmentData object alongside the shared error fields.
 */
package com.qa.kahramaa.kahramaa.ServiceCenters.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseTakeAppointmentResponse {
    @Expose
    @SerializedName("ARErrorMessage")
    private String aRErrorMessage;
    @Expose
    @SerializedName("ENErrorMessage")
    private String eNErrorMessage;
    /**
     * Boxed Integer, so it is null whenever the key is missing, and unboxing it without a null
     * check throws.
     */
    @Expose
    @SerializedName("ErrorCode")
    private Integer errorCode;
    @Expose
    @SerializedName("ErrorMessageDetails")
    private String errorMessageDetails;
    /**
     * Has no default value, so it is null both when the reply omits "Data" and when it sends null.
     * Callers must check before reading from it.
     */
    @Expose
    @SerializedName("Data")
    private TakeAppointmentData data;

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

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public TakeAppointmentData getData() {
        return data;
    }

    public void setData(TakeAppointmentData data) {
        this.data = data;
    }
}
