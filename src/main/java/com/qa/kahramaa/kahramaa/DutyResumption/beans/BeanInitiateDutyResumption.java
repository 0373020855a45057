/*
 * Carries six leave values for one employee as a Gson body, each under a capitalised JSON key
 * equal to its field name. The constructor sets all six at once and there are no setters, so an
 * instance cannot change after it is created.
 */
package com.qa.kahramaa.kahramaa.DutyResumption.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInitiateDutyResumption{

    @SerializedName("EmployeeStaffNumber")
    private String EmployeeStaffNumber;

    @SerializedName("LeaveCode")
    private String LeaveCode;

    @SerializedName("LeaveDesc")
    private String LeaveDesc;

    @SerializedName("LeaveStartDate")
    private String LeaveStartDate;

    @SerializedName("LeaveActualEndDate")
    private String LeaveActualEndDate;

    @SerializedName("LeaveEndDate")
    private String LeaveEndDate;

    /**
     * Assigns the arguments in order to the fields of the same name. Nothing is checked, so a null
     * argument is stored as null.
     */
    public BeanInitiateDutyResumption(String employeeStaffNumber, String leaveCode, String leaveDesc, String leaveStartDate,
                                      String leaveActualEndDate, String leaveEndDate) {
        EmployeeStaffNumber = employeeStaffNumber;
        LeaveCode = leaveCode;
        LeaveDesc = leaveDesc;
        LeaveStartDate = leaveStartDate;
        LeaveActualEndDate = leaveActualEndDate;
        LeaveEndDate = leaveEndDate;
    }

    public String getEmployeeStaffNumber() {
        return EmployeeStaffNumber;
    }

    public String getLeaveCode() {
        return LeaveCode;
    }

    public String getLeaveDesc() {
        return LeaveDesc;
    }

    public String getLeaveStartDate() {
        return LeaveStartDate;
    }

    public String getLeaveActualEndDate() {
        return LeaveActualEndDate;
    }

}
