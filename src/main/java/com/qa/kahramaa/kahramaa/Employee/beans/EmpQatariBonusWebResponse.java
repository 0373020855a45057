/*
 * Deserialized result of a bonus request submission: a success flag, incident and reference
 * numbers, a result message and file upload details, each read from its @SerializedName key. All
 * fields except ExecutionResult are Strings.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

public class EmpQatariBonusWebResponse {

    @SerializedName("ExecutionResult")
    private boolean ExecutionResult;

    @SerializedName("IncidentNo")
    private String IncidentNo;

    @SerializedName("ReferenceNo")
    private String ReferenceNo;

    @SerializedName("ResultString")
    private String ResultString;

    @SerializedName("UploadedPath")
    private String UploadedPath;

    @SerializedName("TotalFilesUploaded")
    private String TotalFilesUploaded;

    public boolean getExecutionResult() {
        return ExecutionResult;
    }

    public void setExecutionResult(boolean executionResult) {
        ExecutionResult = executionResult;
    }

    public String getIncidentNo() {
        return IncidentNo;
    }

    public void setIncidentNo(String incidentNo) {
        IncidentNo = incidentNo;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }

    public String getResultString() {
        return ResultString;
    }

    public void setResultString(String resultString) {
        ResultString = resultString;
    }

    /**
     * Returns the TotalFilesUploaded text unchanged; callers that need a count must parse it and
     * handle null or non-numeric values.
     */
    public String isTotalFilesUploaded() {
        return TotalFilesUploaded;
    }

    public void setTotalFilesUploaded(String totalFilesUploaded) {
        TotalFilesUploaded = totalFilesUploaded;
    }

    public String getUploadedPath() {
        return UploadedPath;
    }

    public void setUploadedPath(String uploadedPath) {
        UploadedPath = uploadedPath;
    }
}
