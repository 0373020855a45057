/*
 * Holds the applicant's personal data for a move-in: name, QID number and expiry, mobile and
 * alternate mobile, P.O. box, email, marital status, customer number, gender, age, date of birth,
 * an exemption count and an isQatari flag. Gson maps each field to the JSON key in its annotation,
 * which matches the field name each time, including the spelling "alterNateMobile". The class is
 * Serializable and keeps every value as passed, with no validation.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanMoveInPersonalDetails implements Serializable {

    @SerializedName("customerName")
    private String customerName;
    @SerializedName("qidNumber")
    private String qidNumber;
    @SerializedName("qidExpiry")
    private String qidExpiry;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    /**
     * The JSON key is "alterNateMobile" with this capital N. Changing the annotation stops
     * matching JSON that uses this exact spelling, while the field itself can be renamed freely
     * because Gson takes the key from the annotation.
     */
    @SerializedName("alterNateMobile")
    private String alterNateMobile;
    @SerializedName("poBox")
    private String poBox;
    @SerializedName("email")
    private String email;
    /**
     * maritalStatus also appears in BeanMoveInExemptionDetails. The two objects hold separate
     * values, and setting one does not update the other.
     */
    @SerializedName("maritalStatus")
    private String maritalStatus;
    @SerializedName("customerNumber")
    private String customerNumber;
    @SerializedName("gender")
    private String gender;
    /**
     * age and dob are stored independently, and nothing recomputes age from dob. The two can
     * therefore disagree, and either may be null.
     */
    @SerializedName("age")
    private String age;
    @SerializedName("exemptionCount")
    private String exemptionCount;
    @SerializedName("dob")
    private String dob;
    /**
     * As a primitive boolean it is false unless set. The accessor pair isQatari()/setQatari()
     * gives bean tools a property named qatari, while Gson keeps the key "isQatari".
     */
    @SerializedName("isQatari")
    private boolean isQatari;

    /**
     * Assigns all fourteen arguments to their fields in order, with no checks. The first thirteen
     * are Strings in a row, so a swapped pair compiles silently; keep every call aligned with this
     * parameter list.
     */
    public BeanMoveInPersonalDetails(String customerName, String qidNumber, String qidExpiry,
                                     String mobileNumber, String alterNateMobile, String poBox, String email, String maritalStatus,
                                     String customerNumber, String gender, String age, String exemptionCount, String dob, boolean isQatari) {
        this.customerName = customerName;
        this.qidNumber = qidNumber;
        this.qidExpiry = qidExpiry;
        this.mobileNumber = mobileNumber;
        this.alterNateMobile = alterNateMobile;
        this.poBox = poBox;
        this.email = email;
        this.maritalStatus = maritalStatus;
        this.customerNumber = customerNumber;
        this.gender = gender;
        this.age = age;
        this.exemptionCount = exemptionCount;
        this.dob = dob;
        this.isQatari = isQatari;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getQidNumber() {
        return qidNumber;
    }

    public void setQidNumber(String qidNumber) {
        this.qidNumber = qidNumber;
    }

    public String getQidExpiry() {
        return qidExpiry;
    }

    public void setQidExpiry(String qidExpiry) {
        this.qidExpiry = qidExpiry;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAlterNateMobile() {
        return alterNateMobile;
    }

    public void setAlterNateMobile(String alterNateMobile) {
        this.alterNateMobile = alterNateMobile;
    }

    public String getPoBox() {
        return poBox;
    }

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getExemptionCount() {
        return exemptionCount;
    }

    public void setExemptionCount(String exemptionCount) {
        this.exemptionCount = exemptionCount;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public boolean isQatari() {
        return isQatari;
    }

    public void setQatari(boolean qatari) {
        isQatari = qatari;
    }
}
