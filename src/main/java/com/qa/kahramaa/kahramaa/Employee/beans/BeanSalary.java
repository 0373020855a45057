package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the salary summary and salary details lookups: employee id, month and year.
 */
public class BeanSalary {
    @SerializedName("empID")
    private String empID;
    @SerializedName("month")
    private String month;
    @SerializedName("year")
    private String year;

    public BeanSalary(String empID, String month, String year) {
        this.empID = empID;
        this.month = month;
        this.year = year;
    }
}
