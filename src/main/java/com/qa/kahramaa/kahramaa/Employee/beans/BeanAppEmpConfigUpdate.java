/*
 * Request body that is filled once through the constructor and then left to Gson, which reads the
 * fields by reflection. With no getters or setters, its values cannot be changed after
 * construction.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanAppEmpConfigUpdate implements Serializable {

    @SerializedName("SerialNumber")
    private String SerialNumber;

    @SerializedName("QID")
    private String QID;

    @SerializedName("StaffNo")
    private String StaffNo;

    @SerializedName("TokenId")
    private String TokenId;

    @SerializedName("Language")
    private String Language;

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    /**
     * The key is "versionNumber" in lower camel case, unlike the other keys here; JSON keys are
     * case-sensitive, so the receiver must expect exactly this spelling.
     */
    @SerializedName("versionNumber")
    private String versionNumber;

    public BeanAppEmpConfigUpdate(String serialNumber, String QID, String staffNo, String tokenId, String language, String versionNumber) {
        SerialNumber = serialNumber;
        this.QID = QID;
        StaffNo = staffNo;
        TokenId = tokenId;
        Language = language;
        this.versionNumber = versionNumber;
    }
}
