package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for reading the appraisal (get_data) and for submitting "noted" (accepted): the
 * employee id.
 */
public class BeanEmpPerformanceAppraisalInsertNoted {
    @SerializedName("EmployeeID")
    private String EmployeeID;

    public BeanEmpPerformanceAppraisalInsertNoted(String employeeID) {
        this.EmployeeID = employeeID;
    }
}
