package com.qa.kahramaa.kahramaa.Leave.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Request body asking how many annual-leave days a date range (dd/MM/yyyy, both ends included)
 * takes for an employee. The reply carries the count in Data.
 */
public class BeanGetEmployeeALCount {
    @SerializedName("empId")
    private String empId;
    @SerializedName("LeaveStartDate")
    private String LeaveStartDate;
    @SerializedName("LeaveEndDate")
    private String LeaveEndDate;

    public BeanGetEmployeeALCount(String empId, String leaveStartDate, String leaveEndDate) {
        this.empId = empId;
        LeaveStartDate = leaveStartDate;
        LeaveEndDate = leaveEndDate;
    }
}
