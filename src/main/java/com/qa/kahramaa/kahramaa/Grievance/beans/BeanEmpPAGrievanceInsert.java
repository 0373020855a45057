/*
 * Request body for submitting a grievance, built in one step by the constructor. There are no
 * getters, so Gson reads the private fields by reflection and writes them under the annotated JSON
 * keys, with OverallRemarks nesting one BeanEmployeeRemarks per remark row.
 */
package com.qa.kahramaa.kahramaa.Grievance.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanEmpPAGrievanceInsert {

    @SerializedName("EmployeeID")
    private String EmployeeID;
    @SerializedName("GeneralComments")
    private String GeneralComments;
    @SerializedName("EmpRemarks")
    private String EmpRemarks;
    @SerializedName("OverallRemarks")
    private ArrayList<BeanEmployeeRemarks> OverallRemarks;

    public BeanEmpPAGrievanceInsert(String employeeID, String generalComments, ArrayList<BeanEmployeeRemarks> overallRemarks) {
        this.EmployeeID = employeeID;
        this.GeneralComments = generalComments;
        this.OverallRemarks = overallRemarks;
        // Ignores caller input: every instance carries the literal "remarks" here.
        EmpRemarks = "remarks";
    }

}
