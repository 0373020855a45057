/*
 * Holds a Gson-read reply made of the error code and message texts plus one nested ImageUpload
 * object. That object carries an ExecutionResult flag, IncidentNo, ReferenceNo, ResultString,
 * TotalFilesUploaded and UploadedPath, all filled from the keys in their annotations. The
 * accessors only read or overwrite those stored values.
 */
package com.qa.kahramaa.kahramaa.Leave.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadImageWebResponse implements Serializable {

    @SerializedName("ErrorCode")
    private String errorCode ;
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage ;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage ;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * Data is read as a single JSON object and is null when the key is missing, so check getData()
     * before reading its fields.
     */
    @SerializedName("Data")
    private ImageUpload data ;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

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

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public ImageUpload getData() {
        return data;
    }

    public void setData(ImageUpload data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so an instance made outside deserialization needs
     * response.new ImageUpload().
     */
    public class ImageUpload{

        /**
         * This boxed Boolean is null when the key is absent, so if (getExecutionResult()) throws
         * NullPointerException in that case. Boolean.TRUE.equals(getExecutionResult()) treats null
         * as false instead.
         */
        @SerializedName("ExecutionResult")
        private Boolean ExecutionResult ;
        /**
         * IncidentNo is text here, whereas LeaveAppliedWebResponse stores its IncidentNo as an
         * Integer. A JSON number such as 42 still arrives here as "42".
         */
        @SerializedName("IncidentNo")
        private String IncidentNo ;
        @SerializedName("ReferenceNo")
        private String ReferenceNo ;
        @SerializedName("ResultString")
        private String ResultString ;
        /**
         * TotalFilesUploaded is text: a JSON 3 becomes "3". Using it as a count needs
         * Integer.parseInt, which throws on null or on non-digits.
         */
        @SerializedName("TotalFilesUploaded")
        private String TotalFilesUploaded ;
        @SerializedName("UploadedPath")
        private String UploadedPath ;

        public Boolean getExecutionResult() {
            return ExecutionResult;
        }

        public void setExecutionResult(Boolean executionResult) {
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

        public String getTotalFilesUploaded() {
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



}
