/*
 * Pairs a date String, stored under the SelectedDate key, with a list of
 * PinAndElectricityNumberData stored under the PIN key. The date's accessors are named MoveoutDate
 * but read and write SelectedDate.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeanMoveOutDailyCount {
    @SerializedName("SelectedDate")
    private String SelectedDate;
    @SerializedName("PIN")
    private ArrayList<PinAndElectricityNumberData> pinList=null;

    public String getMoveoutDate() {
        return SelectedDate;
    }
    public void setMoveoutDate(String moveoutDate) {
        this.SelectedDate = moveoutDate;
    }
    /**
     * Returns the list object itself, so changes a caller makes to it are seen by this bean.
     */
    public ArrayList<PinAndElectricityNumberData> getPinList() {
        return pinList;
    }
    public void setPinList(ArrayList<PinAndElectricityNumberData> pinList) {
        this.pinList = pinList;
    }

    public BeanMoveOutDailyCount(String SelectedDate,
                                 ArrayList<PinAndElectricityNumberData> pinList) {
        this.SelectedDate = SelectedDate;
        this.pinList = pinList;
    }
}
