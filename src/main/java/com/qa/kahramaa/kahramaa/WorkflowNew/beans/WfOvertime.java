/*
 * Pairs an incident number with a status flag under the JSON keys IncidentNo and Status.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

public class WfOvertime {
    @SerializedName("IncidentNo")
    String IncidentNo;

    /**
     * Status is a boxed Boolean and can be null; assigning getStatus() to a primitive boolean then
     * throws a NullPointerException.
     */
    @SerializedName("Status")
    Boolean Status;

    public WfOvertime(String IncidentNo, Boolean Status) {
        this.IncidentNo = IncidentNo;
        this.Status = Status;
    }

    public String getIncidentNo() {
        return IncidentNo;
    }

    public void setIncidentNo(String incidentNo) {
        IncidentNo = incidentNo;
    }

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }
}
