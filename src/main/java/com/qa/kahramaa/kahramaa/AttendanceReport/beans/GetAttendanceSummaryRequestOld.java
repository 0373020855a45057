package com.qa.kahramaa.kahramaa.AttendanceReport.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the V1 attendance summary and daily detail calls, with the same fields as
 * GetAttendanceSummaryRequest.
 */
public class GetAttendanceSummaryRequestOld {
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
