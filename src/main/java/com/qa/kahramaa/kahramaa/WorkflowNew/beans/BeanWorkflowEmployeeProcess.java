/*
 * Holds a staff id, a workflow type and a pending flag under fixed JSON key names; with no
 * accessors, the values are set only by the constructor.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanWorkflowEmployeeProcess {

    @SerializedName("StaffId")
    private String StaffId;
    @SerializedName("WorkFlowType")
    private String WorkFlowType;
    @SerializedName("IsPending")
    private boolean IsPending;

    public BeanWorkflowEmployeeProcess(String staffId, String workFlowType, boolean isPending) {
        StaffId = staffId;
        WorkFlowType = workFlowType;
        IsPending = isPending;
    }
}
