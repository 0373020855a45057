/*
 * Carries one approval decision for a workflow task: who acted, whether it was approved, the step,
 * notes, reason, task id and incident number. Each value maps to a fixed JSON key. There are two
 * constructors, and they differ only in whether requestID is set. With the shorter constructor,
 * requestID stays null unless setRequestID is called later.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

public class ProcessDetails {
    @SerializedName("ADShortName")
    private String ADShortName;

    @SerializedName("ApprovalFlag")
    private boolean ApprovalFlag;

    @SerializedName("StepName")
    private String StepName;

    @SerializedName("StrNotes")
    private String StrNotes;

    @SerializedName("StrReason")
    private String StrReason;

    @SerializedName("StrTaskID")
    private String StrTaskID;

    /**
     * This key is "incidentNumber" with a lowercase first letter, unlike the capitalised keys
     * around it, so renaming it must match what the receiving side expects.
     */
    @SerializedName("incidentNumber")
    private String IncidentNumber;

    /**
     * Only the eight-argument constructor or setRequestID assigns this field. After the
     * seven-argument constructor it is null.
     */
    @SerializedName("RequestID")
    private String requestID;

    public ProcessDetails(String ADShortName, boolean ApprovalFlag, String StepName, String StrNotes, String StrReason, String StrTaskID, String IncidentNumber) {
        this.ADShortName = ADShortName;
        this.ApprovalFlag = ApprovalFlag;
        this.StepName = StepName;
        this.StrNotes = StrNotes;
        this.StrReason = StrReason;
        this.StrTaskID = StrTaskID;
        this.IncidentNumber = IncidentNumber;
    }

    /**
     * Repeats every assignment of the shorter constructor instead of calling it, so a new field
     * must be added to both.
     */
    public ProcessDetails(String ADShortName, boolean ApprovalFlag, String StepName, String StrNotes, String StrReason, String StrTaskID, String IncidentNumber, String requestID) {
        this.ADShortName = ADShortName;
        this.ApprovalFlag = ApprovalFlag;
        this.StepName = StepName;
        this.StrNotes = StrNotes;
        this.StrReason = StrReason;
        this.StrTaskID = StrTaskID;
        this.IncidentNumber = IncidentNumber;
        this.requestID = requestID;
    }

    public String getADShortName() {
        return ADShortName;
    }

    public void setADShortName(String ADShortName) {
        this.ADShortName = ADShortName;
    }

    /**
     * The boolean flag is read through getApprovalFlag rather than an "is" prefix, so bean tools
     * that expect isApprovalFlag will not find it.
     */
    public boolean getApprovalFlag() {
        return ApprovalFlag;
    }

    public void setApprovalFlag(boolean ApprovalFlag) {
        this.ApprovalFlag = ApprovalFlag;
    }

    public String getStepName() {
        return StepName;
    }

    public void setStepName(String StepName) {
        this.StepName = StepName;
    }

    public String getStrNotes() {
        return StrNotes;
    }

    public void setStrNotes(String StrNotes) {
        this.StrNotes = StrNotes;
    }

    public String getStrReason() {
        return StrReason;
    }

    public void setStrReason(String StrReason) {
        this.StrReason = StrReason;
    }

    public String getStrTaskID() {
        return StrTaskID;
    }

    public void setStrTaskID(String StrTaskID) {
        this.StrTaskID = StrTaskID;
    }

    public String getIncidentNumber() {
        return IncidentNumber;
    }

    public void setIncidentNumber(String IncidentNumber) {
        this.IncidentNumber = IncidentNumber;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
}
