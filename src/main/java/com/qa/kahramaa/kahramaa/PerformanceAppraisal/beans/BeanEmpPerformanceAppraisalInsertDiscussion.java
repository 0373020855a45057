package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body asking to discuss the appraisal: the employee id and one entry per chosen key
 * element and sub-element, each with the employee's remark.
 */
public class BeanEmpPerformanceAppraisalInsertDiscussion {
    @SerializedName("EmployeeID")
    private String EmployeeID;
    @SerializedName("DiscussionPoints")
    private ArrayList<DiscussionPoints> DiscussionPoints;

    public BeanEmpPerformanceAppraisalInsertDiscussion(String employeeID, ArrayList<DiscussionPoints> discussionPoints) {
        this.EmployeeID = employeeID;
        this.DiscussionPoints = discussionPoints;
    }
}
