/*
 * Declares five Gson-mapped String fields with no constructor or accessors, so only Gson or
 * reflection can fill or read them.
 */
package com.qa.kahramaa.kahramaa.EmployeeDirectory.beans;

import com.google.gson.annotations.SerializedName;

public class BeanEmployeeDropDownList {
    @SerializedName("Name_EN")
    private String Name_EN;
    @SerializedName("Name_AR")
    private String Name_AR;
    @SerializedName("StaffNo")
    private String StaffNo;
    @SerializedName("OfficePhone")
    private String OfficePhone;
    @SerializedName("Department")
    private String Department;
}
