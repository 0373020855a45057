package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Employee directory info request.
 */

public class BeanEmpDirInfo {

    /**
     * The employee id.
     */
    @SerializedName("empID")
    private String empID;

    /**
     * Instantiates a new Bean emp dir info.
     *
     * @param empId the employee id
     */
    public BeanEmpDirInfo(String empId) {
        // The JSON key is "empID", though the accessors are named EmpId.
        this.empID = empId;
    }

    /**
     * Gets employee id.
     *
     * @return empId
     */
    public String getEmpId() {
        return empID;
    }

    /**
     * Sets employee id.
     *
     * @param empId the employee id
     */
    public void setEmpId(String empId) {
        this.empID = empId;
    }

}
