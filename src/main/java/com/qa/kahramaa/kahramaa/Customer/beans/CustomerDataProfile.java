/*
 * Holds a customer profile that Gson reads from the Data object of a CustomerBeanData response.
 * Every field carries @Expose and a SerializedName key, and all fields except the
 * marriage-certificate flag are Strings, counts and amounts included. Accessors only pass values
 * through, though two pairs use names that differ from their fields: getCustomerNumber and
 * setCustomerNumber work on CustomerNo, and isMarriageCertificateReq and setMarriageCertificateReq
 * work on the boolean flag.
 */
package com.qa.kahramaa.kahramaa.Customer.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerDataProfile implements Serializable {
    @Expose
    @SerializedName("Age")
    private String age;
    @Expose
    @SerializedName("CustomerNo")
    private String CustomerNo;
    /**
     * DueBillAmount and DueBillCount are Strings, so summing or comparing them needs parsing
     * first; as strings, "10" sorts before "9".
     */
    @Expose
    @SerializedName("DueBillAmount")
    private String dueBillAmount;
    @Expose
    @SerializedName("DueBillCount")
    private String dueBillCount;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("IBAN")
    private String iBAN;
    /**
     * A primitive boolean, so a missing IsMarriageCertificateReq key reads as false, the same as
     * an explicit false.
     */
    @Expose
    @SerializedName("IsMarriageCertificateReq")
    private boolean isMarriageCertificateReq;
    @Expose
    @SerializedName("Mobile")
    private String mobile;
    @Expose
    @SerializedName("NameAr")
    private String nameAr;
    @Expose
    @SerializedName("NameEn")
    private String nameEn;
    /**
     * NotificationCount and PropertyCount are Strings; a JSON number such as 3 is stored as the
     * text "3".
     */
    @Expose
    @SerializedName("NotificationCount")
    private String notificationCount;
    /**
     * OtherBillAmount and OtherBillCount are also Strings and need the same parsing before any
     * arithmetic.
     */
    @Expose
    @SerializedName("OtherBillAmount")
    private String otherBillAmount;
    @Expose
    @SerializedName("OtherBillCount")
    private String otherBillCount;
    @Expose
    @SerializedName("POBox")
    private String pOBox;
    @Expose
    @SerializedName("PreferedLanguage")
    private String preferedLanguage;
    @Expose
    @SerializedName("PropertyCount")
    private String propertyCount;
    /**
     * QID is a String, so leading zeros or letters in the value are kept exactly as sent.
     */
    @Expose
    @SerializedName("QID")
    private String qID;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * The accessor name says CustomerNumber while the field and JSON key are CustomerNo; renaming
     * one side does not change the other.
     */
    public String getCustomerNumber() {
        return CustomerNo;
    }

    public void setCustomerNumber(String customerNumber) {
        this.CustomerNo = customerNumber;
    }

    public String getDueBillAmount() {
        return dueBillAmount;
    }

    public void setDueBillAmount(String dueBillAmount) {
        this.dueBillAmount = dueBillAmount;
    }

    public String getDueBillCount() {
        return dueBillCount;
    }

    public void setDueBillCount(String dueBillCount) {
        this.dueBillCount = dueBillCount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * This getter is named in JavaBeans boolean style, so bean-based tools see a property called
     * marriageCertificateReq, while Gson uses the IsMarriageCertificateReq key from the field.
     */
    public boolean isMarriageCertificateReq() {
        return isMarriageCertificateReq;
    }

    public void setMarriageCertificateReq(boolean marriageCertificateReq) {
        isMarriageCertificateReq = marriageCertificateReq;
    }

    public String getIBAN() {
        return iBAN;
    }

    public void setIBAN(String iBAN) {
        this.iBAN = iBAN;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(String notificationCount) {
        this.notificationCount = notificationCount;
    }

    public String getOtherBillAmount() {
        return otherBillAmount;
    }

    public void setOtherBillAmount(String otherBillAmount) {
        this.otherBillAmount = otherBillAmount;
    }

    public String getOtherBillCount() {
        return otherBillCount;
    }

    public void setOtherBillCount(String otherBillCount) {
        this.otherBillCount = otherBillCount;
    }

    public String getPOBox() {
        return pOBox;
    }

    public void setPOBox(String pOBox) {
        this.pOBox = pOBox;
    }

    public String getPreferedLanguage() {
        return preferedLanguage;
    }

    public void setPreferedLanguage(String preferedLanguage) {
        this.preferedLanguage = preferedLanguage;
    }

    public String getPropertyCount() {
        return propertyCount;
    }

    public void setPropertyCount(String propertyCount) {
        this.propertyCount = propertyCount;
    }

    public String getQID() {
        return qID;
    }

    public void setQID(String qID) {
        this.qID = qID;
    }


}
