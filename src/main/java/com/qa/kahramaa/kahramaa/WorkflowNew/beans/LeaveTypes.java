/*
 * Pairs a leave type with its leave count, both held as text; nothing here parses the count or
 * maps the fields to JSON keys.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

public class LeaveTypes {
    String typeOfLeave;
    String leaveCount;

    public LeaveTypes(String typeOfLeave, String leaveCount) {
        this.typeOfLeave = typeOfLeave;
        this.leaveCount = leaveCount;
    }

    public String getTypeOfLeave() {
        return typeOfLeave;
    }

    public void setTypeOfLeave(String typeOfLeave) {
        this.typeOfLeave = typeOfLeave;
    }

    public String getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(String leaveCount) {
        this.leaveCount = leaveCount;
    }
}
