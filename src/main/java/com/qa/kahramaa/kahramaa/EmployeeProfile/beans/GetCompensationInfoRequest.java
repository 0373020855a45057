/*
 * Holds the employee ID sent for a compensation lookup. The only constructor requires the ID, and
 * setEmpID can replace it afterwards.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import java.io.Serializable;

public class GetCompensationInfoRequest implements Serializable {
    private String empID;

    public String getEmpID() {
        return empID;
    }

    public GetCompensationInfoRequest(String empID) {
        this.empID = empID;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }
}
