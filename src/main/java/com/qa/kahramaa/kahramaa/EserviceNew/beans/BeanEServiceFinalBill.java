/*
 * Carries the fields of a final-bill e-service request as strings. Gson's @SerializedName binds
 * each field to a JSON key of the same name, so the keys stay fixed even if a field is renamed.
 * Callers pick one of four constructors by how many strings they pass: 16 for the base request, 19
 * to add meter readings, 20 to add a customer delegate with AttachPath1, and 23 for both. A field
 * the chosen constructor does not set stays null until its setter runs. Being Serializable, an
 * instance can also travel by Java serialization.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanEServiceFinalBill implements Serializable {

    /**
     * No constructor takes this second attachment path, unlike AttachPath1, so it holds null
     * unless setAttachPath2 is called after construction.
     */
    @SerializedName("AttachPath2")
    private String AttachPath2;

    public String getIBAN() {
        return IBAN;
    }

    public void setIBAN(String IBAN) {
        this.IBAN = IBAN;
    }

    public String getAttachPath2() {
        return AttachPath2;
    }

    /**
     * The assignment works without this. because the parameter differs from the field in case
     * (attachPath2 vs AttachPath2). Renaming the parameter to match the field would turn this into
     * a self-assignment and leave the field unchanged.
     */
    public void setAttachPath2(String attachPath2) {
        AttachPath2 = attachPath2;
    }

    public String getNameEn() {
        return NameEn;
    }

    public void setNameEn(String nameEn) {
        NameEn = nameEn;
    }

    public String getPOBox() {
        return POBox;
    }

    public void setPOBox(String POBox) {
        this.POBox = POBox;
    }

    public String getDisconnectionDate() {
        return DisconnectionDate;
    }

    public void setDisconnectionDate(String disconnectionDate) {
        DisconnectionDate = disconnectionDate;
    }

    public String getWaterNo() {
        return WaterNo;
    }

    public void setWaterNo(String waterNo) {
        WaterNo = waterNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getServiceID() {
        return ServiceID;
    }

    public void setServiceID(String serviceID) {
        ServiceID = serviceID;
    }

    public String getElectricityNumber() {
        return ElectricityNumber;
    }

    public void setElectricityNumber(String electricityNumber) {
        ElectricityNumber = electricityNumber;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getESTID() {
        return ESTID;
    }

    public void setESTID(String ESTID) {
        this.ESTID = ESTID;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(String customerType) {
        CustomerType = customerType;
    }

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }
    public String getCustomerDelegateName() {
        return CustomerDelegateName;
    }

    public void setCustomerDelegateName(String CustomerDelegateName) {
        this.CustomerDelegateName = CustomerDelegateName;
    }
    public String getCustomerDelegateQid() {
        return CustomerDelegateQid;
    }

    public void setCustomerDelegateQid(String CustomerDelegateQid) {
        this.CustomerDelegateQid = CustomerDelegateQid;
    }
    public String getCustomerDelegateMobile() {
        return CustomerDelegateMobile;
    }

    public void setCustomerDelegateMobile(String CustomerDelegateMobile) {
        this.CustomerDelegateMobile = CustomerDelegateMobile;
    }
    public String getAttachPath1() {
        return AttachPath1;
    }

    public void setAttachPath1(String AttachPath1) {
        this.AttachPath1 = AttachPath1;
    }

    @SerializedName("IBAN")
    private String IBAN;

    @SerializedName("NameEn")
    private String NameEn;

    @SerializedName("POBox")
    private String POBox;

    @SerializedName("DisconnectionDate")
    private String DisconnectionDate;

    @SerializedName("WaterNo")
    private String WaterNo;

    @SerializedName("Email")
    private String Email;

    @SerializedName("ServiceID")
    private String ServiceID;

    @SerializedName("ElectricityNumber")
    private String ElectricityNumber;

    @SerializedName("Mobile")
    private String Mobile;

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    @SerializedName("ESTID")
    private String ESTID;

    @SerializedName("CustomerType")
    private String CustomerType;

    @SerializedName("QID")
    private String QID;

    /**
     * IBANAttachment, IsQTR and QIDAttachment have no getter or setter in this class, so
     * construction is the only way to fill them. Every constructor sets them, with IsQTR and
     * QIDAttachment always as its last two arguments.
     */
    @SerializedName("IBANAttachment")
    private String IBANAttachment;

    /**
     * Kept as a String rather than a boolean, so Gson writes it as a JSON string value.
     */
    @SerializedName("IsQTR")
    private String IsQTR;

    @SerializedName("QIDAttachment")
    private String QIDAttachment;

/**
 * Base form that sets the sixteen fields shared by all constructors; the delegate fields, both
 * attach paths and the three reading fields stay null. Every parameter is a String, so arguments
 * passed in the wrong order still compile and silently fill the wrong JSON keys.
 */
public    BeanEServiceFinalBill(String IBAN, String nameEn, String POBox, String disconnectionDate, String waterNo, String email, String serviceID, String electricityNumber, String mobile, String customerNumber, String ESTID, String customerType, String QID, String IBANAttachment,String IsQTR, String QIDAttachment) {
        this.IBAN = IBAN;
        this.NameEn = nameEn;
        this.POBox = POBox;
        this.DisconnectionDate = disconnectionDate;
        this.WaterNo = waterNo;
        this.Email = email;
        this.ServiceID = serviceID;
        this.ElectricityNumber = electricityNumber;
        this.Mobile = mobile;
        this.CustomerNumber = customerNumber;
        this.ESTID = ESTID;
        this.CustomerType = customerType;
        this.QID = QID;
        this.IBANAttachment =IBANAttachment;
        this.IsQTR = IsQTR;
        this.QIDAttachment =QIDAttachment;
    }

    /**
     * Adds ElectricityReading, WaterReading and ReadingAttachment. They sit between IBANAttachment
     * and IsQTR in the argument list, not at its end. The delegate fields and both attach paths
     * stay null.
     */
    public    BeanEServiceFinalBill(String IBAN, String nameEn, String POBox, String disconnectionDate, String waterNo, String email, String serviceID, String electricityNumber, String mobile, String customerNumber, String ESTID, String customerType, String QID, String IBANAttachment, String ElectricityReading, String WaterReading, String ReadingAttachment,String IsQTR, String QIDAttachment) {
        this.IBAN = IBAN;
        this.NameEn = nameEn;
        this.POBox = POBox;
        this.DisconnectionDate = disconnectionDate;
        this.WaterNo = waterNo;
        this.Email = email;
        this.ServiceID = serviceID;
        this.ElectricityNumber = electricityNumber;
        this.Mobile = mobile;
        this.CustomerNumber = customerNumber;
        this.ESTID = ESTID;
        this.CustomerType = customerType;
        this.QID = QID;
        this.IBANAttachment =IBANAttachment;
        this.ElectricityReading = ElectricityReading;
        this.WaterReading = WaterReading;
        this.ReadingAttachment = ReadingAttachment;
        this.IsQTR = IsQTR;
        this.QIDAttachment =QIDAttachment;
    }

/**
 * Adds the three CustomerDelegate fields and AttachPath1, placed after QID and before
 * IBANAttachment; the reading fields and AttachPath2 stay null. Because all parameters are String,
 * only the argument count (16, 19, 20 or 23) lets Java tell the overloads apart.
 */
public    BeanEServiceFinalBill(String IBAN, String nameEn, String POBox, String disconnectionDate, String waterNo, String email, String serviceID, String electricityNumber, String mobile, String customerNumber, String ESTID, String customerType, String QID, String CustomerDelegateName,String CustomerDelegateQid,String CustomerDelegateMobile, String AttachPath1, String IBANAttachment,String IsQTR, String QIDAttachment) {
        this.IBAN = IBAN;
        this.NameEn = nameEn;
        this.POBox = POBox;
        this.DisconnectionDate = disconnectionDate;
        this.WaterNo = waterNo;
        this.Email = email;
        this.ServiceID = serviceID;
        this.ElectricityNumber = electricityNumber;
        this.Mobile = mobile;
        this.CustomerNumber = customerNumber;
        this.ESTID = ESTID;
        this.CustomerType = customerType;
        this.QID = QID;
        this.CustomerDelegateName = CustomerDelegateName;
    this.CustomerDelegateQid = CustomerDelegateQid;
    this.CustomerDelegateMobile = CustomerDelegateMobile;
    this.AttachPath1=AttachPath1;
        this.IBANAttachment =IBANAttachment;
        this.IsQTR = IsQTR;
        this.QIDAttachment =QIDAttachment;
    }

/**
 * Combines the two previous forms and sets every field except AttachPath2. Argument order: the
 * base fields up to QID, then delegate name, delegate QID, delegate mobile, AttachPath1,
 * IBANAttachment, electricity reading, water reading, reading attachment, IsQTR, QIDAttachment.
 */
public    BeanEServiceFinalBill(String IBAN, String nameEn, String POBox, String disconnectionDate, String waterNo, String email, String serviceID, String electricityNumber, String mobile, String customerNumber, String ESTID, String customerType, String QID, String CustomerDelegateName,String CustomerDelegateQid,String CustomerDelegateMobile, String AttachPath1, String IBANAttachment, String ElectricityReading, String WaterReading, String ReadingAttachment,String IsQTR, String QIDAttachment) {
        this.IBAN = IBAN;
        this.NameEn = nameEn;
        this.POBox = POBox;
        this.DisconnectionDate = disconnectionDate;
        this.WaterNo = waterNo;
        this.Email = email;
        this.ServiceID = serviceID;
        this.ElectricityNumber = electricityNumber;
        this.Mobile = mobile;
        this.CustomerNumber = customerNumber;
        this.ESTID = ESTID;
        this.CustomerType = customerType;
        this.QID = QID;
        this.CustomerDelegateName = CustomerDelegateName;
        this.CustomerDelegateQid = CustomerDelegateQid;
        this.CustomerDelegateMobile = CustomerDelegateMobile;
        this.AttachPath1=AttachPath1;
        this.IBANAttachment =IBANAttachment;
        this.ElectricityReading = ElectricityReading;
        this.WaterReading = WaterReading;
        this.ReadingAttachment = ReadingAttachment;
        this.IsQTR = IsQTR;
        this.QIDAttachment =QIDAttachment;
    }
    /**
     * The three delegate fields are filled only by the 20- and 23-argument constructors or by
     * their setters.
     */
    @SerializedName("CustomerDelegateName")
    private String CustomerDelegateName;

    @SerializedName("CustomerDelegateQid")
    private String CustomerDelegateQid;

    @SerializedName("CustomerDelegateMobile")
    private String CustomerDelegateMobile;

    @SerializedName("AttachPath1")
    private String AttachPath1;




    /**
     * The three reading fields have no getter or setter here. Only the 19- and 23-argument
     * constructors fill them; an instance built any other way carries null for each.
     */
    @SerializedName("ElectricityReading")
    private String ElectricityReading;

    @SerializedName("WaterReading")
    private String WaterReading;

    @SerializedName("ReadingAttachment")
    private String ReadingAttachment;
}
