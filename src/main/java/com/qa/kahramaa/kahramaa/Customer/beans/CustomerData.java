/*
 * Carries a customer number, an employee number, a serial number and, optionally, CustomerQID as
 * public fields that Gson writes under the given keys.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.SerializedName;

public class CustomerData {

    @SerializedName("CustomerNo")
    public String CustomerNo;

    @SerializedName("EmployeeNo")
    public String employeeNo;

    @SerializedName("SerialNumber")
    public String SerialNo;

    @SerializedName("CustomerQID")
    public String CustomerQID;

    /**
     * The three-argument form leaves CustomerQID null, and a default Gson omits null fields, so
     * the JSON then has no CustomerQID key at all.
     */
    public CustomerData( String customerNo, String employeeNo, String serialNo) {
        this.CustomerNo = customerNo;
        this.employeeNo = employeeNo;
        this.SerialNo = serialNo;

    }

    public CustomerData( String customerNo, String employeeNo, String serialNo, String customerQID) {
        this.CustomerNo = customerNo;
        this.employeeNo = employeeNo;
        this.SerialNo = serialNo;
        this.CustomerQID = customerQID;

    }
}
