package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Request body recording an action on the appraisal (viewed, accepted): employee id and name,
 * total score, both remarks, the action, its date and the noted flag.
 */
public class BeanEmpPerformanceAppraisalInsert {
    @SerializedName("EmployeeID")
    private String EmployeeID;
    @SerializedName("EmployeeName")
    private String EmployeeName;
    @SerializedName("TotalScore")
    private String TotalScore;
    @SerializedName("EmployeeRemarks")
    private String EmployeeRemarks;
    @SerializedName("ManagerRemarks")
    private String ManagerRemarks;
    @SerializedName("Action")
    private String Action;
    @SerializedName("ActionDate")
    private String ActionDate;
    @SerializedName("Noted")
    private String Noted;

    public BeanEmpPerformanceAppraisalInsert(String employeeID, String employeeName, String totalScore, String employeeRemarks,
                                             String managerRemarks, String action, String actionDate, String noted) {
        this.EmployeeID = employeeID;
        this.EmployeeName = employeeName;
        this.TotalScore = totalScore;
        this.EmployeeRemarks = employeeRemarks;
        this.ManagerRemarks = managerRemarks;
        this.Action = action;
        this.ActionDate = actionDate;
        this.Noted = noted;
    }
}
