/*
 * Identifies one selected task for a multi-select leave action by task id, step name and AD short
 * name, each mapped to a fixed JSON key. It implements Serializable, so it can travel as a
 * serialized object.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaveMultiSelectBean implements Serializable {
    @SerializedName("TaskID")
    private String taskID;

    @SerializedName("StepName")
    private String stepName;

    @SerializedName("ADShortName")
    private String aDShortName;

    public LeaveMultiSelectBean(String taskID, String stepName, String aDShortName) {
        this.taskID = taskID;
        this.stepName = stepName;
        this.aDShortName = aDShortName;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    /**
     * The accessor names keep the field's lowercase leading "a", so they read getaDShortName and
     * setaDShortName, while the JSON key is ADShortName.
     */
    public String getaDShortName() {
        return aDShortName;
    }

    public void setaDShortName(String aDShortName) {
        this.aDShortName = aDShortName;
    }
}
