package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that carries only the employee id, for the leave relation grades and the AL/CL
 * balance lookups.
 */
public class BeanEmpDirIdInfo {

    @SerializedName("empID")
    private String empID;

    public BeanEmpDirIdInfo(String empID) {
        this.empID = empID;
    }
}
