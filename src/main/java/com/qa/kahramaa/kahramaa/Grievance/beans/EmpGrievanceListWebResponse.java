/*
 * Response of the grievance list call: error messages in two languages, an error code and details,
 * and Data. Data is a list of CategGrievanceAppraisalDoc, and each of those nests its
 * SubCategGrievanceAppraisalDoc items. Gson fills every field from the annotated keys.
 */
package com.qa.kahramaa.kahramaa.Grievance.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmpGrievanceListWebResponse {
    @SerializedName("ARErrorMessage")
    @Expose
    private String aRErrorMessage;

    /**
     * getARErrorMessage and getaRErrorMessage, and likewise both setter spellings, read and write
     * the same field, so either name may be used.
     */
    public String getARErrorMessage() {
        return aRErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.aRErrorMessage = ARErrorMessage;
    }

    /**
     * Same field as geteNErrorMessage and seteNErrorMessage below.
     */
    public String getENErrorMessage() {
        return eNErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.eNErrorMessage = ENErrorMessage;
    }

    @SerializedName("ENErrorMessage")
    @Expose
    private String eNErrorMessage;
    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("ErrorMessageDetails")
    @Expose
    private String errorMessageDetails;

    @SerializedName("Data")
    @Expose
    private ArrayList<CategGrievanceAppraisalDoc> data = new ArrayList<>();

    public String getaRErrorMessage() {
        return aRErrorMessage;
    }

    public void setaRErrorMessage(String aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }


    public String geteNErrorMessage() {
        return eNErrorMessage;
    }

    public void seteNErrorMessage(String eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    /**
     * Returns the list itself, not a copy, so edits by the caller change this response's contents.
     */
    public ArrayList<CategGrievanceAppraisalDoc> getData() {
        return data;
    }

    public void setData(ArrayList<CategGrievanceAppraisalDoc> data) {
        this.data = data;
    }
}
