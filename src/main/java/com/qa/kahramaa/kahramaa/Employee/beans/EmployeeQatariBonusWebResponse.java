/*
 * Gson target for a web response that carries a Data object alongside error code and message
 * fields. Each field is bound by @SerializedName to the JSON key written in the annotation, so
 * renaming a Java field does not change the mapping. Keys missing from the JSON leave their field
 * null, or false for the primitive boolean. The nested BeanEmployeeBonus holds the payload fields
 * read from Data.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmployeeQatariBonusWebResponse {

    /**
     * Null when the JSON has no Data key or sets it to null, so check it before reading the
     * payload.
     */
    @SerializedName("Data")
    private BeanEmployeeBonus Data;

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

    /**
     * Read independently from the ENErrorMessage key below; neither value falls back to the other.
     */
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;




    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        this.ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        this.ErrorMessageDetails = errorMessageDetails;
    }

    /**
     * Held as a String, so compare it as text; a numeric JSON value would still be read into this
     * String.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;


    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public BeanEmployeeBonus getData() {
        return Data;
    }

    public void setData(BeanEmployeeBonus data) {
        this.Data = data;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing
     * EmployeeQatariBonusWebResponse.
     */
    public class BeanEmployeeBonus implements Serializable {


        /**
         * Primitive boolean, so a missing ExecutionResult key and an explicit false both read as
         * false.
         */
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

        /**
         * Despite the is prefix, this returns the raw String stored for the TotalFilesUploaded
         * key, not a boolean.
         */
        public String isTotalFilesUploaded() {
            return TotalFilesUploaded;
        }

        public void setTotalFilesUploaded(String totalFilesUploaded) {
            TotalFilesUploaded = totalFilesUploaded;
        }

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


        public String getUploadedPath() {
            return UploadedPath;
        }

        public void setUploadedPath(String uploadedPath) {
            UploadedPath = uploadedPath;
        }

    }
}
