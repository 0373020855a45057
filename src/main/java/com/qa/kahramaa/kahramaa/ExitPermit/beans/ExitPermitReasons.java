/*
 * Wraps one employee id, which Gson maps to the JSON key empID.
 */
package com.qa.kahramaa.kahramaa.ExitPermit.beans;

import com.google.gson.annotations.SerializedName;

public class ExitPermitReasons {


    @SerializedName("empID")
    private String empId;


    public ExitPermitReasons(String empId) {

        this.empId = empId;
    }

}
