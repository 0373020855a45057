/*
 * Holds a serial number and a PIN number as strings, each bound by Gson's @SerializedName to its
 * JSON key, with a getter and setter for both.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanEasyMoveOutDate {

    public String getPinNo() {
        return PinNo;
    }

    public void setPinNo(String pinNo) {
        PinNo = pinNo;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    @SerializedName("PinNo")
    private String PinNo;

    /**
     * Takes SerialNumber first and pinNo second. Both are Strings, so swapped arguments compile
     * and put each value under the other key.
     */
    public BeanEasyMoveOutDate(String SerialNumber, String pinNo) {
        this.PinNo = pinNo;
        this.SerialNumber = SerialNumber;
    }

    @SerializedName("SerialNumber")
    private String SerialNumber;
}
