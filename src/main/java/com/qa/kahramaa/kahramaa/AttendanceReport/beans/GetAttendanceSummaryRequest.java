package com.qa.kahramaa.kahramaa.AttendanceReport.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the V2 attendance summary and daily detail calls: employee id and a date range
 * (dd/MM/yyyy). The detail calls may leave the end date unset.
 */
public class GetAttendanceSummaryRequest {
    @SerializedName("empID")
    @Expose
    private String empID;

    @SerializedName("SelectedDateFrom")
    @Expose
    private String selectedDateFrom;

    @SerializedName("SelectedDateTo")
    @Expose
    private String selectedDateTo;

    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public void setSelectedDateFrom(String selectedDateFrom) {
        this.selectedDateFrom = selectedDateFrom;
    }

    public void setSelectedDateTo(String selectedDateTo) {
        this.selectedDateTo = selectedDateTo;
    }
}
