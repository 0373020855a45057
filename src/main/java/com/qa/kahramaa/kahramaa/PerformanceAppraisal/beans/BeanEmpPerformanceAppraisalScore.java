package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the per-section appraisal scores of one employee.
 */
public class BeanEmpPerformanceAppraisalScore {
    @SerializedName("EmployeeID")
    private String EmployeeID;

    public BeanEmpPerformanceAppraisalScore(String employeeID) {
        this.EmployeeID = employeeID;
    }
}
