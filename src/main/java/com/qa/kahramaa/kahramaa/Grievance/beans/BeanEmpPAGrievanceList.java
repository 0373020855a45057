/*
 * Request body of two strings, employee category and staff number, set only through the
 * constructor and written by Gson under the keys EmpCategory and StaffNo.
 */
package com.qa.kahramaa.kahramaa.Grievance.beans;

import com.google.gson.annotations.SerializedName;

public class BeanEmpPAGrievanceList {

    @SerializedName("EmpCategory")
    private String EmpCategory;
    @SerializedName("StaffNo")
    private String StaffNo;

    public BeanEmpPAGrievanceList(String empCategory, String staffNo) {
        this.EmpCategory = empCategory;
        this.StaffNo = staffNo;
    }

}
