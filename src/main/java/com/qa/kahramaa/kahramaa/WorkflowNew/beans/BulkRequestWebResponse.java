/*
 * Maps the JSON reply to a bulk workflow request. Gson fills it through the SerializedName keys: a
 * set of error fields plus a Data list. The list holds one WorkflowRequest per task, each with its
 * task id, status and message. Callers read the error fields to judge the whole call and walk the
 * list for per-task results.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BulkRequestWebResponse {
    @SerializedName("ErrorDesc")
    private String errorDesc;

    /**
     * HasRows is kept as text rather than a boolean, so callers must compare its string value
     * themselves.
     */
    @SerializedName("HasRows")
    private String hasRows;

    /**
     * ErrorCode is also text, so a numeric code in the reply is compared as a string, for example
     * "0" rather than 0.
     */
    @SerializedName("ErrorCode")
    private String ErrorCode;

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    /**
     * When the JSON has no Data key, Gson leaves this list null rather than empty, so callers
     * should check it before iterating.
     */
    @SerializedName("Data")
    private ArrayList<WorkflowRequest> data;

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getHasRows() {
        return hasRows;
    }

    public void setHasRows(String hasRows) {
        this.hasRows = hasRows;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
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

    public ArrayList<WorkflowRequest> getData() {
        return data;
    }

    public void setData(ArrayList<WorkflowRequest> data) {
        this.data = data;
    }

    /**
     * The per-task entry is a non-static inner class, so creating one with new outside this class
     * needs an enclosing BulkRequestWebResponse instance.
     */
    public class WorkflowRequest {

        @SerializedName("TaskId")
        private String taskId;

        @SerializedName("Status")
        private String status;

        @SerializedName("Message")
        private String message;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
