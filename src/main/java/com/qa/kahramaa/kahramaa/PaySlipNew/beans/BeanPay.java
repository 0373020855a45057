/*
 * Holds an employee ID, month and year as strings set once by the constructor; with no getters,
 * only reflection such as Gson's reads them.
 */
package com.qa.kahramaa.kahramaa.PaySlipNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanPay {
    @SerializedName("empID")
    private String empID;
    @SerializedName("month")
    private String month;
    @SerializedName("year")
    private String year;

    public BeanPay(String empID, String month, String year) {
        this.empID = empID;
        this.month = month;
        this.year = year;
    }
}
