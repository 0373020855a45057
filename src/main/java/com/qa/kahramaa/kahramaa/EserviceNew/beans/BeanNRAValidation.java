/*
 * Request body carrying two identifiers that Gson writes as NRA_NO and ELECTRICITY_NO. The
 * constructor fills both, and the accessors can read or replace them before serialization.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanNRAValidation implements Serializable {

    @SerializedName("NRA_NO")
    private String nraNo;

    @SerializedName("ELECTRICITY_NO")
    private String electricityNo;

    /**
     * The order is nraNo then electricityNo; both are Strings, so swapped arguments still compile.
     */
    public BeanNRAValidation(String nraNo, String electricityNo) {
        this.nraNo = nraNo;
        this.electricityNo = electricityNo;
    }

    public String getNraNo() {
        return nraNo;
    }

    public void setNraNo(String nraNo) {
        this.nraNo = nraNo;
    }

    public String getElectricityNo() {
        return electricityNo;
    }

    public void setElectricityNo(String electricityNo) {
        this.electricityNo = electricityNo;
    }
}
