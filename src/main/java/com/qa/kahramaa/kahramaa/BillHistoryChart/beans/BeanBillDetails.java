/*
 * Holds one row of bill details read from JSON: an electricity value and a water value side by
 * side, Arabic and English titles, an ordering value and an isConsumption value. Every field is a
 * String, so the getters hand back text exactly as received and a key missing from the JSON leaves
 * its field null.
 */
package com.qa.kahramaa.kahramaa.BillHistoryChart.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanBillDetails implements Serializable {



    @SerializedName("ElectricVal")
    @Expose
    private String electricVal;
    /**
     * Kept as text, so sorting rows by this value compares strings unless the caller parses it
     * first, and "10" sorts before "9".
     */
    @SerializedName("OrderBy")
    @Expose
    private String orderBy;
    @SerializedName("Title_Ar")
    @Expose
    private String title_Ar;
    @SerializedName("Title_En")
    @Expose
    private String title_En;
    @SerializedName("WaterVal")
    @Expose
    private String waterVal;
    /**
     * A String, not a boolean, so callers must compare its text; a missing key gives null rather
     * than false.
     */
    @SerializedName("isConsumption")
    @Expose
    private String isConsumption;

    public String getElectricVal() {
        return electricVal;
    }

    public void setElectricVal(String electricVal) {
        this.electricVal = electricVal;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getTitle_Ar() {
        return title_Ar;
    }

    public void setTitle_Ar(String title_Ar) {
        this.title_Ar = title_Ar;
    }

    public String getTitle_En() {
        return title_En;
    }

    public void setTitle_En(String title_En) {
        this.title_En = title_En;
    }

    public String getWaterVal() {
        return waterVal;
    }

    public void setWaterVal(String waterVal) {
        this.waterVal = waterVal;
    }

    public String getIsConsumption() {
        return isConsumption;
    }

    public void setIsConsumption(String isConsumption) {
        this.isConsumption = isConsumption;
    }


}
