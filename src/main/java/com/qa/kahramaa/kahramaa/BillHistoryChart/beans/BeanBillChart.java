/*
 * Holds one bill chart entry that Gson fills from JSON: electricity amount and unit, water amount
 * and unit, a month and a total amount. Each value is kept as the raw string the JSON carried. The
 * getters and setters only read and write fields, so no parsing or checking happens here, and
 * callers must convert amounts or units before doing arithmetic. Serializable lets an instance go
 * through Java serialization as a whole.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanBillChart implements Serializable {
    @SerializedName("ElecAmount")
    @Expose
    private String elecAmount;
    @SerializedName("ElecUnit")
    @Expose
    private String elecUnit;
    @SerializedName("Month")
    @Expose
    private String month;
    @SerializedName("TotalAmount")
    @Expose
    private String totalAmount;
    @SerializedName("WaterAmount")
    @Expose
    private String waterAmount;
    @SerializedName("WaterUnit")
    @Expose
    private String waterUnit;

    public String getElecAmount() {
        return elecAmount;
    }

    public void setElecAmount(String elecAmount) {
        this.elecAmount = elecAmount;
    }

    public String getElecUnit() {
        return elecUnit;
    }

    public void setElecUnit(String elecUnit) {
        this.elecUnit = elecUnit;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getWaterAmount() {
        return waterAmount;
    }

    public void setWaterAmount(String waterAmount) {
        this.waterAmount = waterAmount;
    }

    public String getWaterUnit() {
        return waterUnit;
    }

    public void setWaterUnit(String waterUnit) {
        this.waterUnit = waterUnit;
    }
}
