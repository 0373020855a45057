/*
 * Holds one employee vacation entry, made up of employee id, vacation type, leave start date and
 * number of days, all kept as strings. Gson maps each field to the JSON key in its
 * @SerializedName, including the capitalised keys "Vacationtype" and "LeaveStartDate".
 */
package com.qa.kahramaa.kahramaa.Leave.beans;

import com.google.gson.annotations.SerializedName;

public class BeanEmpInfoVacation {


    @SerializedName("empId")
    private String empId;

    @SerializedName("Vacationtype")
    private String Vacationtype;

    @SerializedName("LeaveStartDate")
    private String LeaveStartDate;

    @SerializedName("leaveDays")
    private String leaveDays;


    /**
     * Lower-case parameters are assigned to the capitalised fields without "this", so the names do
     * not clash.
     */
    public BeanEmpInfoVacation(String empId, String vacationtype, String leaveStartDate, String leaveDays) {
        this.empId = empId;
        Vacationtype = vacationtype;
        LeaveStartDate = leaveStartDate;
        this.leaveDays = leaveDays;
    }


    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getVacationtype() {
        return Vacationtype;
    }

    public void setVacationtype(String vacationtype) {
        Vacationtype = vacationtype;
    }

    public String getLeaveStartDate() {
        return LeaveStartDate;
    }

    public void setLeaveStartDate(String leaveStartDate) {
        LeaveStartDate = leaveStartDate;
    }

    public String getLeaveDays() {
        return leaveDays;
    }

    public void setLeaveDays(String leaveDays) {
        this.leaveDays = leaveDays;
    }
}
