/*
 * Request that carries only an ElectricNo value, set once in the constructor and sent as JSON.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

public class BeangetEmployeeAddressInfo {

    @SerializedName("ElectricNo")
    private String ElectricNo;

    public BeangetEmployeeAddressInfo(String electricNo) {
        this.ElectricNo = electricNo;
    }
}
