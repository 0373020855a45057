/*
 * Request body for saving an employee's address, made of thirteen String fields that are each sent
 * under their @SerializedName key. Values are fixed once built, because the class has no setters
 * or getters.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInsertEmpAddressInfo {

    @SerializedName("QID")
    private String QID;

    @SerializedName("TenantNum")
    private String TenantNum;

    @SerializedName("POBox")
    private String POBox;

    @SerializedName("Emp_ID")
    private String Emp_ID;

    @SerializedName("EmpName")
    private String EmpName;

    @SerializedName("DeptName")
    private String DeptName;

    @SerializedName("Mobile")
    private String Mobile;

    @SerializedName("ElectricNo")
    private String ElectricNo;

    @SerializedName("ZoneNo")
    private String ZoneNo;

    @SerializedName("StreetNo")
    private String StreetNo;

    @SerializedName("BuildingNo")
    private String BuildingNo;

    @SerializedName("UnitNo")
    private String UnitNo;

    /**
     * Stored exactly as given, with no check on its value.
     */
    @SerializedName("Flag")
    private String Flag;

    /**
     * Arguments are positional and all are Strings, so swapping two of them, such as zoneNo and
     * streetNo, still compiles but sends each value under the other's key. Nulls are stored as
     * given.
     */
    public BeanInsertEmpAddressInfo(String QID, String tenantNum, String POBox, String emp_ID, String empName, String deptName, String mobile, String electricNo, String zoneNo, String streetNo, String buildingNo, String unitNo, String flag) {
        this.QID = QID;
        TenantNum = tenantNum;
        this.POBox = POBox;
        Emp_ID = emp_ID;
        EmpName = empName;
        DeptName = deptName;
        Mobile = mobile;
        ElectricNo = electricNo;
        ZoneNo = zoneNo;
        StreetNo = streetNo;
        BuildingNo = buildingNo;
        UnitNo = unitNo;
        Flag = flag;
    }
}
