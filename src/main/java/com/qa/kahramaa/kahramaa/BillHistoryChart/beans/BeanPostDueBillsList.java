/*
 * Gathers QID, electricity and customer numbers, month, year, page number and language for Gson to
 * write under the keys shown. With no getters or setters, the constructor is the only way these
 * values are set, and Gson reads the private fields directly.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.SerializedName;

public class BeanPostDueBillsList {

    @SerializedName("QID")
    private String qId;

    @SerializedName("ElectricityNumber")
    private String ElectricityNumber;
    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("Month")
    private String Month;
    @SerializedName("Year")
    private String Year;
    /**
     * An int, so it is written as a JSON number while every other field here is written as a
     * string.
     */
    @SerializedName("PageNo")
    private int PageNo;
    @SerializedName("Language")
    private String Language;

    public BeanPostDueBillsList(String qId, String electricityNumber, String customerNumber, String month, String year, int pageNo, String language) {
        this.qId = qId;
        ElectricityNumber = electricityNumber;
        CustomerNumber = customerNumber;
        Month = month;
        Year = year;
        PageNo = pageNo;
        Language = language;
    }
}
