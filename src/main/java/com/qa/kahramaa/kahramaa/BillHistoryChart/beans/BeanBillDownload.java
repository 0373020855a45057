/*
 * Holds a customer number, electricity number, month and year, which Gson writes under the keys
 * CustNum, ElecNum, Month and Year.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.SerializedName;

public class BeanBillDownload {
    @SerializedName("CustNum")
    private String CustNum;
    @SerializedName("ElecNum")
    private String ElecNum;
    @SerializedName("Month")
    private String Month;
    @SerializedName("Year")
    private String Year;

    /**
     * Arguments come in the order customer, electricity, month, year. All four are Strings, so
     * swapping two of them still compiles.
     */
    public BeanBillDownload(String custNum, String elecNum, String month, String year) {
        CustNum = custNum;
        ElecNum = elecNum;
        Month = month;
        Year = year;
    }

    public String getCustNum() {
        return CustNum;
    }

    public void setCustNum(String custNum) {
        CustNum = custNum;
    }

    public String getElecNum() {
        return ElecNum;
    }

    public void setElecNum(String elecNum) {
        ElecNum = elecNum;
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
}
