/*
 * Gson model that pairs the ProcessName key with the ProcessDetails array, each element read as a
 * ProcessDetailsOther. It matches the bulk bean key for key and differs only in that element type.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkFlowProcessListAttendanceBean {
    @SerializedName("ProcessDetails")
    private ArrayList<ProcessDetailsOther> processDetails;
    @SerializedName("ProcessName")
    private String processName;


    public ArrayList<ProcessDetailsOther> getProcessDetails() {
        return processDetails;
    }

    public void setProcessDetails(ArrayList<ProcessDetailsOther> processDetails) {
        this.processDetails = processDetails;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getProcessDetails.
     */
    public WorkFlowProcessListAttendanceBean(ArrayList<ProcessDetailsOther> processDetails, String processName) {
        this.processDetails = processDetails;
        this.processName = processName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
