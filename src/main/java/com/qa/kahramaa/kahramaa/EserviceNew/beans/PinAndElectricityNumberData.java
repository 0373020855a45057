/*
 * Pairs a PIN string with a list of selected electricity numbers, written to and read from JSON
 * under "PinNo" and "SelectedElectricityNumbers".
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PinAndElectricityNumberData implements Serializable {
    @SerializedName("PinNo")
    private String PinNo;

    /**
     * The given list reference is stored as is, so later changes the caller makes to that list
     * also show up in this object and in what getSelectedElectricityNumbers returns.
     */
    public PinAndElectricityNumberData(String pinNo, ArrayList<String> selectedElectricityNumbers) {
        PinNo = pinNo;
        SelectedElectricityNumbers = selectedElectricityNumbers;
    }

    @SerializedName("SelectedElectricityNumbers")
    private ArrayList<String> SelectedElectricityNumbers;

    public String getPinNo() {
        return PinNo;
    }

    public void setPinNo(String pinNo) {
        PinNo = pinNo;
    }

    public ArrayList<String> getSelectedElectricityNumbers() {
        return SelectedElectricityNumbers;
    }

    public void setSelectedElectricityNumbers(ArrayList<String> selectedElectricityNumbers) {
        SelectedElectricityNumbers = selectedElectricityNumbers;
    }
}
