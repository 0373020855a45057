/*
 * Describes one asset entry inside a response's Data array, with each field read by Gson from the
 * JSON key of the same upper-case name. Every field is a String, so values arrive as sent with no
 * parsing or conversion. The class implements Serializable, so single entries can be passed
 * through Java serialization.
 */
package com.qa.kahramaa.kahramaa.EmployeeProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetAssetsInfo implements Serializable {
    @SerializedName("ITEM_NUMBER")
    @Expose
    private String ITEM_NUMBER;
    @SerializedName("ITEM_DESCRIPTION")
    @Expose
    private String ITEM_DESCRIPTION;
    @SerializedName("SERIAL_NUMBER")
    @Expose
    private String SERIAL_NUMBER;
    @SerializedName("LOCATION")
    @Expose
    private String LOCATION;
    @SerializedName("FLOOR")
    @Expose
    private String FLOOR;
    /**
     * Kept as the raw string from the JSON. Any date formatting or comparison must parse it first,
     * and the expected format depends on what the response sends.
     */
    @SerializedName("INSTALL_DATE")
    @Expose
    private String INSTALL_DATE;

    public String getITEM_NUMBER() {
        return ITEM_NUMBER;
    }

    public void setITEM_NUMBER(String ITEM_NUMBER) {
        this.ITEM_NUMBER = ITEM_NUMBER;
    }

    public String getITEM_DESCRIPTION() {
        return ITEM_DESCRIPTION;
    }

    public void setITEM_DESCRIPTION(String ITEM_DESCRIPTION) {
        this.ITEM_DESCRIPTION = ITEM_DESCRIPTION;
    }

    public String getSERIAL_NUMBER() {
        return SERIAL_NUMBER;
    }

    public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
        this.SERIAL_NUMBER = SERIAL_NUMBER;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }

    public String getFLOOR() {
        return FLOOR;
    }

    public void setFLOOR(String FLOOR) {
        this.FLOOR = FLOOR;
    }

    public String getINSTALL_DATE() {
        return INSTALL_DATE;
    }

    public void setINSTALL_DATE(String INSTALL_DATE) {
        this.INSTALL_DATE = INSTALL_DATE;
    }
}
