package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the discussion points of one employee's appraisal.
 */
public class BeanEmpPADiscussionPoint {
    @SerializedName("EmployeeID")
    private String EmployeeID;

    public BeanEmpPADiscussionPoint(String employeeID) {
        this.EmployeeID = employeeID;
    }
}
