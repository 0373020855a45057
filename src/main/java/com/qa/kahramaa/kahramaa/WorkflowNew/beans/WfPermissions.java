/*
 * Pairs an incident number with a status flag, bound by Gson to the JSON keys IncidentNo and
 * Status. The status is a boxed Boolean, so an absent key leaves it null rather than false.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

public class WfPermissions {

    @SerializedName("IncidentNo")
    String IncidentNo;

    @SerializedName("Status")
    Boolean Status;

    public WfPermissions(String incidentNo, Boolean status) {
        IncidentNo = incidentNo;
        Status = status;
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
