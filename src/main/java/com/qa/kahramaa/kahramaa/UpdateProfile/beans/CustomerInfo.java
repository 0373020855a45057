/*
 * Holds one customer's profile as a Gson-mapped bean whose accessors only read or replace a field,
 * with no checks. Contact fields come in pairs, an unsuffixed key beside one ending in "_New", so
 * one object can carry both values. BaseCustomerInfo uses it as its Data payload.
 */
package com.qa.kahramaa.kahramaa.UpdateProfile.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerInfo  implements Serializable {

    @SerializedName("CustomerNumber")
    @Expose
    private Integer customerNumber;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    /**
     * Paired with mobile. Gson writes both Mobile and Mobile_New when both are set, and under its
     * default settings leaves out any that are null.
     */
    @SerializedName("Mobile_New")
    @Expose
    private String mobileNew;
    @SerializedName("OTP")
    @Expose
    private String otp;
    @SerializedName("QID")
    @Expose
    private String qID;
    @SerializedName("SerialNumber")
    @Expose
    private String serialNumber;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Email_New")
    @Expose
    private String emailNew;
    /**
     * NameAr and NameEn have no _New counterpart, so this bean has no slot for a replacement name.
     */
    @SerializedName("NameAr")
    @Expose
    private String nameAr;
    @SerializedName("NameEn")
    @Expose
    private String nameEn;
    @SerializedName("POBox")
    @Expose
    private String pOBox;
    @SerializedName("POBox_New")
    @Expose
    private String pOBoxNew;
    @SerializedName("HomeAddress")
    @Expose
    private String homeAddress;
    @SerializedName("HomeAddress_New")
    @Expose
    private String homeAddressNew;

    public Integer getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(Integer customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailNew() {
        return emailNew;
    }

    public void setEmailNew(String emailNew) {
        this.emailNew = emailNew;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getHomeAddressNew() {
        return homeAddressNew;
    }

    public void setHomeAddressNew(String homeAddressNew) {
        this.homeAddressNew = homeAddressNew;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileNew() {
        return mobileNew;
    }

    public void setMobileNew(String mobileNew) {
        this.mobileNew = mobileNew;
    }

    public String getNameAr() {
        return nameAr;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getPOBox() {
        return pOBox;
    }

    /**
     * Accessor order does not match field order. Gson reads fields, not methods, so this order has
     * no effect on parsing.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setPOBox(String pOBox) {
        this.pOBox = pOBox;
    }

    public String getPOBoxNew() {
        return pOBoxNew;
    }

    public void setPOBoxNew(String pOBoxNew) {
        this.pOBoxNew = pOBoxNew;
    }

    public String getQID() {
        return qID;
    }

    public void setQID(String qID) {
        this.qID = qID;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
