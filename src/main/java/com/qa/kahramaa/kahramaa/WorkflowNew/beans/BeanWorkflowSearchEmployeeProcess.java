/*
 * Carries search criteria for employee workflow processes under fixed JSON keys; it has no
 * accessors, so values come only from the constructor.
 */
package com.qa.kahramaa.kahramaa.WorkflowNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanWorkflowSearchEmployeeProcess {
    @SerializedName("StaffId")
    private String StaffId;

    @SerializedName("EmployeeId")
    private String EmployeeId;

    @SerializedName("WorkFlowType")
    private String WorkFlowType;

    /**
     * The department name is written and read under the JSON key "Department", not under the
     * field's own name.
     */
    @SerializedName("Department")
    private String DepartmentName;

    @SerializedName("IsPending")
    private boolean IsPending;

    public BeanWorkflowSearchEmployeeProcess(String staffId, String employeeId, String workFlowType, String departmentName, boolean isPending) {
        StaffId = staffId;
        EmployeeId = employeeId;
        WorkFlowType = workFlowType;
        DepartmentName = departmentName;
        IsPending = isPending;
    }
}
