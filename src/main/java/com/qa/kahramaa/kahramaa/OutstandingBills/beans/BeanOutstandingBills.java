/*
 * Holds eight strings that Gson maps to the keys CustomerNumber, ElectricityNumber, ParentNumber,
 * BillType, Month, Year, Language and PageNo. Unlike most beans here it has a getter and setter
 * for every field, so a built object can be read back or altered before Gson writes it again. For
 * example, a caller can change PageNo and serialize the same object once more.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

public class BeanOutstandingBills {

    /**
     * All eight arguments are strings taken by position, so swapping two of them, such as month
     * and year, still compiles but stores the wrong values. The order is customer, electricity,
     * parent, bill type, month, year, language, page.
     */
    public BeanOutstandingBills(String customerNumber, String electricityNumber, String parentNumber, String billType, String month, String year, String language, String pageNo) {
        CustomerNumber = customerNumber;
        ElectricityNumber = electricityNumber;
        ParentNumber = parentNumber;
        BillType = billType;
        Month = month;
        Year = year;
        Language = language;
        PageNo = pageNo;
    }

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("ElectricityNumber")
    private String ElectricityNumber;

    @SerializedName("ParentNumber")
    private String ParentNumber;

    @SerializedName("BillType")
    private String BillType;

    /**
     * Month and Year are passed through as text; nothing in this class checks their format or
     * range.
     */
    @SerializedName("Month")
    private String Month;

    @SerializedName("Year")
    private String Year;

    @SerializedName("Language")
    private String Language;

    /**
     * The page number is a string here, so it is written as a JSON string such as "2" rather than
     * as a number.
     */
    @SerializedName("PageNo")
    private String PageNo;

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getElectricityNumber() {
        return ElectricityNumber;
    }

    public void setElectricityNumber(String electricityNumber) {
        ElectricityNumber = electricityNumber;
    }

    public String getParentNumber() {
        return ParentNumber;
    }

    public void setParentNumber(String parentNumber) {
        ParentNumber = parentNumber;
    }

    public String getBillType() {
        return BillType;
    }

    public void setBillType(String billType) {
        BillType = billType;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getPageNo() {
        return PageNo;
    }

    public void setPageNo(String pageNo) {
        PageNo = pageNo;
    }
}
