/*
 * Carries an approval decision like ProcessDetails and adds the staff id plus the year and month
 * it applies to. Every value goes in through one ten-argument constructor and maps to a fixed JSON
 * key. The incident number is sent under "IncidentNo" rather than "incidentNumber".
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

public class ProcessDetailsOther {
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
     * These four fields have package access rather than private, so classes in this package can
     * change them without the setters.
     */
    @SerializedName("IncidentNo")
    String IncidentNo;

    @SerializedName("StaffID")
    String StaffID;

    /**
     * Year and month are held as text under the keys HR_Year and HR_Month; nothing here checks
     * their range or format.
     */
    @SerializedName("HR_Year")
    String HR_Year;

    @SerializedName("HR_Month")
    String HR_Month;


    /**
     * The constructor takes year before month, for example ..., "2023", "5". Swapping them
     * compiles, because both are Strings.
     */
    public ProcessDetailsOther(String ADShortName, boolean ApprovalFlag, String StepName, String StrNotes, String StrReason, String StrTaskID, String incidentNo, String staffID, String HR_Year, String HR_Month) {
        this.ADShortName = ADShortName;
        this.ApprovalFlag = ApprovalFlag;
        this.StepName = StepName;
        this.StrNotes = StrNotes;
        this.StrReason = StrReason;
        this.StrTaskID = StrTaskID;
        // No "this." is needed here, because the parameter names differ in case from the fields
        // they fill.
        IncidentNo = incidentNo;
        StaffID = staffID;
        this.HR_Year = HR_Year;
        this.HR_Month = HR_Month;
    }

    public String getADShortName() {
        return ADShortName;
    }

    public void setADShortName(String ADShortName) {
        this.ADShortName = ADShortName;
    }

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

    public String getIncidentNo() {
        return IncidentNo;
    }

    public void setIncidentNo(String incidentNo) {
        IncidentNo = incidentNo;
    }

    public String getStaffID() {
        return StaffID;
    }

    public void setStaffID(String staffID) {
        StaffID = staffID;
    }

    public String getHR_Month() {
        return HR_Month;
    }

    public void setHR_Month(String HR_Month) {
        this.HR_Month = HR_Month;
    }

    public String getHR_Year() {
        return HR_Year;
    }

    public void setHR_Year(String HR_Year) {
        this.HR_Year = HR_Year;
    }
}
