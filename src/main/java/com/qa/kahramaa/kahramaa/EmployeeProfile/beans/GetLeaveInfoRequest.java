package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import java.io.Serializable;

/**
 * Request body for the leave history and official trips of one employee in one year.
 */
public class GetLeaveInfoRequest implements Serializable {
    private String empID;
    private String year;

    public GetLeaveInfoRequest(String empID, String year) {
        this.empID = empID;
        this.year = year;
    }
}
