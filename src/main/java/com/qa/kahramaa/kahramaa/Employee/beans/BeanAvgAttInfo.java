/*
 * Asks for average attendance for one employee over a date range, sent under the JSON keys empID,
 * SelectedDateFrom and SelectedDateTo.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

public class BeanAvgAttInfo {

    @SerializedName("empID")
    private String empID;

    @SerializedName("SelectedDateFrom")
    private String SelectedDateFrom;

    @SerializedName("SelectedDateTo")
    private String SelectedDateTo;


    /**
     * Dates are passed through as text with no parsing or ordering check, so a From later than To,
     * or a format the receiver rejects, is not caught here.
     */
    public BeanAvgAttInfo(String empID, String selectedDateFrom, String selectedDateTo) {
        this.empID = empID;
        SelectedDateFrom = selectedDateFrom;
        SelectedDateTo = selectedDateTo;
    }

    public String getSelectedDateTo() {
        return SelectedDateTo;
    }

    public void setSelectedDateTo(String selectedDateTo) {
        SelectedDateTo = selectedDateTo;
    }

    public String getEmpID() {
        return empID;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public String getSelectedDateFrom() {
        return SelectedDateFrom;
    }

    public void setSelectedDateFrom(String selectedDateFrom) {
        SelectedDateFrom = selectedDateFrom;
    }
}
