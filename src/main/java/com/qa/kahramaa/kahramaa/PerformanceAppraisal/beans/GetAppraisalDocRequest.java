/*
 * Holds the single employee category value passed in at construction, which the other methods only
 * read or replace.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

public class GetAppraisalDocRequest
{
    private String EmpCategory;

    public GetAppraisalDocRequest(String empCategory) {
        EmpCategory = empCategory;
    }

    public String getEmpCategory() {
        return EmpCategory;
    }

    public void setEmpCategory(String empCategory) {
        EmpCategory = empCategory;
    }
}
