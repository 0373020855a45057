/*
 * Result of the grievance insert call, filled by Gson from the JSON keys named in the annotations.
 * It carries error text in two languages, an error code with details, and the outcome in Data as a
 * Boolean. The plain getters and setters expose each field with no checks or conversion.
 */
package com.qa.kahramaa.kahramaa.Grievance.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeanInsertGrievanceWebResponse {
    @SerializedName("ARErrorMessage")
    @Expose
    private String aRErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;
    /**
     * ErrorCode is kept as a String, so checks against it must be string comparisons, not numeric
     * ones.
     */
    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("ErrorMessageDetails")
    @Expose
    private String errorMessageDetails;
    @SerializedName("Data")
    @Expose
    private Boolean data;


    /**
     * @return The aRErrorMessage
     */
    public String getaRErrorMessage() {
        return aRErrorMessage;
    }

    /**
     * @param aRErrorMessage The ARErrorMessage
     */
    public void setaRErrorMessage(String aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    /**
     * @return The eNErrorMessage
     */
    public String geteNErrorMessage() {
        return eNErrorMessage;
    }

    /**
     * @param eNErrorMessage The ENErrorMessage
     */
    public void seteNErrorMessage(String eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    /**
     * @return The errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode The ErrorCode
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return The errorMessageDetails
     */
    public String getErrorMessageDetails() {
        return errorMessageDetails;
    }

    /**
     * @param errorMessageDetails The ErrorMessageDetails
     */
    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }


    /**
     * @return The data
     */
    public Boolean getData() {
        return data;
    }

    /**
     * @param data The Data
     */
    public void setData(Boolean data) {
        this.data = data;
    }

}
