/*
 * Holds one employee-directory search record whose fields are mapped to JSON keys by Gson
 * SerializedName. It has the same keys as BeanEmpDirectoryDetailsList minus ContextID, and it is
 * filled only through its constructor, with no getters.
 */
package com.qa.kahramaa.kahramaa.EmployeeDirectory.beans;

import com.google.gson.annotations.SerializedName;

public class BeanEmpDirectoryList {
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
    @SerializedName("Director")
    private String Director;
    @SerializedName("Section")
    private String Section;
    @SerializedName("Status")
    private String Status;
    @SerializedName("PageNo")
    private String PageNo;
    @SerializedName("SearcherID")
    private String  SearcherID;
    @SerializedName("SearcherName")
    private String SearcherName;
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * Takes twelve String arguments in declaration order, so a swapped pair still compiles but
     * lands under the wrong JSON keys.
     */
    public BeanEmpDirectoryList(String name_EN, String name_AR, String staffNo, String officePhone, String department, String director, String section, String status, String pageNo, String searcherID, String searcherName, String serialNumber) {
        Name_EN = name_EN;
        Name_AR = name_AR;
        StaffNo = staffNo;
        OfficePhone = officePhone;
        Department = department;
        Director = director;
        Section = section;
        Status = status;
        PageNo = pageNo;
        SearcherID = searcherID;
        SearcherName = searcherName;
        this.serialNumber = serialNumber;
    }
}
