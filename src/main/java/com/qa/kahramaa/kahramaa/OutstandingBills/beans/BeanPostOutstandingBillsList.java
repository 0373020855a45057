/*
 * Holds nine values that Gson maps to the annotated keys: INNumber, electricity, customer and
 * parent numbers, bill type, month, year, page and language. All of them are set once through the
 * constructor.
 */
package com.qa.kahramaa.kahramaa.OutstandingBills.beans;

import com.google.gson.annotations.SerializedName;

public class BeanPostOutstandingBillsList {


    @SerializedName("INNumber")
    private String INNumber;

    @SerializedName("ElectricityNumber")
    private String ElectricityNumber;

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("ParentNumber")
    private String ParentNumber;

    @SerializedName("BillType")
    private String BillType;

    @SerializedName("Month")
    private String Month;

    @SerializedName("Year")
    private String Year;

    /**
     * A primitive int, so PageNo is always written as a JSON number, even when it is 0. String
     * fields left null, by contrast, are omitted under Gson's default settings.
     */
    @SerializedName("PageNo")
    private int PageNo;

    @SerializedName("Language")
    private String Language;

    public BeanPostOutstandingBillsList(String INNumber, String electricityNumber, String customerNumber, String parentNumber, String billType, String month, String year, int pageNo, String language) {
        this.INNumber = INNumber;
        ElectricityNumber = electricityNumber;
        CustomerNumber = customerNumber;
        ParentNumber = parentNumber;
        BillType = billType;
        Month = month;
        Year = year;
        PageNo = pageNo;
        Language = language;
    }
}
