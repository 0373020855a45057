/*
 * Holds one employee-directory search record with Gson SerializedName keys, so the field names map
 * to the capitalised JSON keys. Values are set only through the constructor, and the class has no
 * getters, so its data is reachable only through Gson or reflection. Unlike BeanEmpDirectoryList,
 * it also carries an int ContextID.
 */
package com.qa.kahramaa.kahramaa.EmployeeDirectory.beans;

import com.google.gson.annotations.SerializedName;

public class BeanEmpDirectoryDetailsList {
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
    /**
     * The only non-String field; when Gson reads JSON with this key absent, the field keeps the
     * value already in the object.
     */
    @SerializedName("ContextID")
    private int contextID;
    @SerializedName("SearcherID")
    private String  SearcherID;
    @SerializedName("SearcherName")
    private String SearcherName;
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * Takes thirteen arguments in a fixed order, with the int context id tenth, between pageNo and
     * searcherID. Swapping two of the neighbouring String arguments compiles without error but
     * stores the values under the wrong keys.
     */
    public BeanEmpDirectoryDetailsList(String name_EN, String name_AR, String staffNo, String officePhone, String department, String director, String section, String status, String pageNo, int contexID, String searcherID, String searcherName, String serialNumber) {
        Name_EN = name_EN;
        Name_AR = name_AR;
        StaffNo = staffNo;
        OfficePhone = officePhone;
        Department = department;
        Director = director;
        Section = section;
        Status = status;
        PageNo = pageNo;
        contextID = contexID;
        SearcherID = searcherID;
        SearcherName = searcherName;
        this.serialNumber = serialNumber;
    }
}
