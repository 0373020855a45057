/*
 * Request body pairing a serial number with a list of electricity numbers, which Gson writes as a
 * JSON array under the lowercase key electricitynumber.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanValidateEasyMoveOut {

    @SerializedName("electricitynumber")
    private List<String> electricitynumber;

    @SerializedName("SerialNumber")
    private String SerialNumber;

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    /**
     * The serial number comes first. The list reference is stored as given, so later changes the
     * caller makes to it appear in the serialized request.
     */
    public BeanValidateEasyMoveOut( String serialNumber,List<String> electricitynumber) {
        this.electricitynumber = electricitynumber;
        this.SerialNumber = serialNumber;
    }

    public List<String> getElectricitynumber() {
        return electricitynumber;
    }

    public void setElectricitynumber(List<String> electricitynumber) {
        this.electricitynumber = electricitynumber;
    }

}
