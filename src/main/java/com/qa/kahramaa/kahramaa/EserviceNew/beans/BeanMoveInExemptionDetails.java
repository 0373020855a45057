/*
 * Holds the exemption side of a move-in: exemptedDesc, husbandWifeQid, scenario, the owner/tenant
 * markers, an effective date, isHusbandExpired, marital status and an exemption count. Every field
 * is a String that Gson maps to a JSON key spelled like the field, and the object is Serializable.
 * Values are stored unchanged, and no field is derived from another.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanMoveInExemptionDetails implements Serializable {

    @SerializedName("exemptedDesc")
    private String exemptedDesc;
    @SerializedName("husbandWifeQid")
    private String husbandWifeQid;
    @SerializedName("scenario")
    private String scenario;
    /**
     * ownerTenancyFlag and ownerTenant are two separate strings, and nothing here keeps them
     * consistent with each other.
     */
    @SerializedName("ownerTenancyFlag")
    private String ownerTenancyFlag;
    @SerializedName("effectiveDate")
    private String effectiveDate;
    /**
     * This is a String rather than a boolean, so its getter is getIsHusbandExpired() and the JSON
     * key keeps the "is" prefix. Callers compare text, and null means no value was set.
     */
    @SerializedName("isHusbandExpired")
    private String isHusbandExpired;
    @SerializedName("maritalStatus")
    private String maritalStatus;
    @SerializedName("ownerTenant")
    private String ownerTenant;
    /**
     * exemptionCount is text, just as in BeanMoveInPersonalDetails, so parse it before counting
     * and expect it may be empty or null.
     */
    @SerializedName("exemptionCount")
    private String exemptionCount;

    /**
     * Positional constructor: all nine parameters are Strings, so any two swapped arguments still
     * compile. Keep the call order in step with this list.
     */
    public BeanMoveInExemptionDetails(String exemptedDesc, String husbandWifeQid, String scenario,
                                      String ownerTenancyFlag, String effectiveDate, String isHusbandExpired, String maritalStatus,
                                      String ownerTenant, String exemptionCount) {
        this.exemptedDesc = exemptedDesc;
        this.husbandWifeQid = husbandWifeQid;
        this.scenario = scenario;
        this.ownerTenancyFlag = ownerTenancyFlag;
        this.effectiveDate = effectiveDate;
        this.isHusbandExpired = isHusbandExpired;
        this.maritalStatus = maritalStatus;
        this.ownerTenant = ownerTenant;
        this.exemptionCount = exemptionCount;
    }

    public String getExemptedDesc() {
        return exemptedDesc;
    }

    public void setExemptedDesc(String exemptedDesc) {
        this.exemptedDesc = exemptedDesc;
    }

    public String getHusbandWifeQid() {
        return husbandWifeQid;
    }

    public void setHusbandWifeQid(String husbandWifeQid) {
        this.husbandWifeQid = husbandWifeQid;
    }

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public String getOwnerTenancyFlag() {
        return ownerTenancyFlag;
    }

    public void setOwnerTenancyFlag(String ownerTenancyFlag) {
        this.ownerTenancyFlag = ownerTenancyFlag;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getIsHusbandExpired() {
        return isHusbandExpired;
    }

    public void setIsHusbandExpired(String isHusbandExpired) {
        this.isHusbandExpired = isHusbandExpired;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getOwnerTenant() {
        return ownerTenant;
    }

    public void setOwnerTenant(String ownerTenant) {
        this.ownerTenant = ownerTenant;
    }

    public String getExemptionCount() {
        return exemptionCount;
    }

    public void setExemptionCount(String exemptionCount) {
        this.exemptionCount = exemptionCount;
    }
}
