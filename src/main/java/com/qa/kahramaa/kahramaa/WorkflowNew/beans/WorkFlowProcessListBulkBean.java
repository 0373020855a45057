/*
 * Gson model that pairs the ProcessName key with the ProcessDetails array, each element read as a
 * ProcessDetails. It has the same keys as the attendance bean but a different element type.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkFlowProcessListBulkBean {
    @SerializedName("ProcessDetails")
    private ArrayList<ProcessDetails> processDetails;
    @SerializedName("ProcessName")
    private String processName;


    public ArrayList<ProcessDetails> getProcessDetails() {
        return processDetails;
    }

    public void setProcessDetails(ArrayList<ProcessDetails> processDetails) {
        this.processDetails = processDetails;
    }

    /**
     * Stores the given list reference as is. A null list is kept, and getProcessDetails then
     * returns null.
     */
    public WorkFlowProcessListBulkBean(ArrayList<ProcessDetails> processDetails, String processName) {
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
