/*
 * Holds consumer account details that Gson parses from a service reply. These include contact
 * fields, identifiers, and several switches and messages kept as raw strings. Because it
 * implements Serializable, it can travel in a Bundle or be written with Java serialization.
 * ConUserInfoWebResponse depends on this, since it nests the object in its own Serializable Data
 * field.
 */
package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConInfo implements Serializable {

    /**
     * An int, so a missing or null JSON value leaves it at 0 and not null. A non-numeric value
     * makes Gson fail the whole parse.
     */
    @SerializedName("CustomerNumber")
    private int CustomerNumber;

    public String getIBAN() {
        return IBAN;
    }

    public void setIBAN(String IBAN) {
        this.IBAN = IBAN;
    }

    @SerializedName("IBAN")
    private String IBAN;
    /**
     * The blank line below does not matter; the annotation still binds to the Email field.
     */
    @SerializedName("Email")

    private String Email;
    @SerializedName("Mobile")
    private String Mobile;
    @SerializedName("NameAr")
    private String NameAr;
    @SerializedName("NameEn")
    private String NameEn;
    @SerializedName("POBox")
    private String POBox;
    @SerializedName("QID")
    private String QID;
    @SerializedName("eserviceAddress")
    private String eserviceAddress;
    /**
     * Kept as strings exactly as sent, so callers decide which values count as enabled.
     */
    @SerializedName("ENABLE_MOVEIN")
    private String ENABLE_MOVEIN;
    /**
     * The JSON key "ENABLE_MultiMoveOut" differs in case from the field name, so only the
     * annotation lets Gson match it.
     */
    @SerializedName("ENABLE_MultiMoveOut")
    private String ENABLE_MULTIMOVEOUT;
    @SerializedName("ENABLE_MOVEOUT")
    private String ENABLE_MOVEOUT;
    /**
     * A string here; any numeric use must be parsed by the caller, who has to handle a null or
     * non-numeric value.
     */
    @SerializedName("MULTIATTACHMENTSIZELIMIT")
    private String MULTIATTACHMENTSIZELIMIT;
    @SerializedName("PendingFB")
    private String PendingFB;
    @SerializedName("Moveout_Err1_AR")
    private String Moveout_Err1_AR;
    @SerializedName("Moveout_Err1_EN")
    private String Moveout_Err1_EN;

    /**
     * The class has no no-argument constructor, so Gson creates instances without running this one
     * and parsed objects get their values from the JSON alone. This constructor builds an object
     * by hand with only the customer number and QID set.
     */
    public ConInfo(int customerNumber,  String QID ) {
        this.CustomerNumber = customerNumber;
        this.QID = QID;
    }

    public int getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(int customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getNameAr() {
        return NameAr;
    }

    public void setNameAr(String nameAr) {
        this.NameAr = nameAr;
    }

    public String getNameEn() {
        return NameEn;
    }

    public void setNameEn(String nameEn) {
        this.NameEn = nameEn;
    }

    public String getPOBox() {
        return POBox;
    }

    public void setPOBox(String POBox) {
        this.POBox = POBox;
    }

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }
    public String getEserviceAddress() {return eserviceAddress;}

    public void setEserviceAddress(String eserviceAddress) {this.eserviceAddress = eserviceAddress;}
    public String getENABLE_MOVEIN() {
        return ENABLE_MOVEIN;}

    public void setENABLE_MOVEIN(String ENABLE_MOVEIN) {
        this.ENABLE_MOVEIN = ENABLE_MOVEIN;
    }
    public String getENABLE_MULTIMOVEOUT() {        return ENABLE_MULTIMOVEOUT;    }

    public void setENABLE_MULTIMOVEOUT(String ENABLE_MULTIMOVEOUT) {        this.ENABLE_MULTIMOVEOUT = ENABLE_MULTIMOVEOUT;    }

    public String getENABLE_MOVEOUT() {        return ENABLE_MOVEOUT;    }

    public void setENABLE_MOVEOUT(String ENABLE_MOVEOUT) {        this.ENABLE_MOVEOUT = ENABLE_MOVEOUT;    }

    public String getMULTIATTACHMENTSIZELIMIT() {        return MULTIATTACHMENTSIZELIMIT;    }

    public void setMULTIATTACHMENTSIZELIMIT(String MULTIATTACHMENTSIZELIMIT) {        this.MULTIATTACHMENTSIZELIMIT = MULTIATTACHMENTSIZELIMIT;    }
    public String getPendingFB() {        return PendingFB;    }

    public void setPendingFB(String PendingFB) {        this.PendingFB = PendingFB;    }
    public String getMoveout_Err1_AR() {        return Moveout_Err1_AR;    }

    public void setMoveout_Err1_AR(String moveout_Err1_AR) {        Moveout_Err1_AR = moveout_Err1_AR;    }
    public String getMoveout_Err1_EN() {        return Moveout_Err1_EN;    }

    public void setMoveout_Err1_EN(String moveout_Err1_EN) {        Moveout_Err1_EN = moveout_Err1_EN;    }
}
