/*
 * Carries 22 private values, mapped to JSON keys by Gson, that can be set only through the
 * constructor. There are no getters or setters, so afterwards the values are reachable only by
 * reflection, as Gson serialization does. ElectricityNumber and EasyMoveOutOpted are lists of
 * Strings; the rest are single Strings. The class is marked Serializable, and Java serialization
 * then also requires the list objects passed in to be serializable.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BeanMultiMoveOut implements Serializable {
    @SerializedName("QID")
    private String QID;

    @SerializedName("Email")
    private String Email;

    @SerializedName("ServiceID")
    private String ServiceID;

    @SerializedName("NameEn")
    private String NameEn;

    @SerializedName("Mobile")
    private String Mobile;

    @SerializedName("CustomerType")
    private String CustomerType;

    @SerializedName("CustomerNumber")
    private String CustomerNumber;

    /**
     * The list is stored by reference, so later changes to the caller's list show up in this
     * object and in its serialized form.
     */
    @SerializedName("ElectricityNumber")
    private List<String> ElectricityNumber;

    @SerializedName("POBox")
    private String POBox;

    @SerializedName("AttachPath2")
    private String AttachPath2;

    @SerializedName("WaterNo")
    private String WaterNo;

    @SerializedName("DisconnectionDate")
    private String DisconnectionDate;

    @SerializedName("ESTID")
    private String ESTID;

    @SerializedName("IBAN")
    private String IBAN;

    @SerializedName("IsQTR")
    private String IsQTR;

    @SerializedName("QIDAttachmentId")
    private String QIDAttachmentId;

    @SerializedName("IBANAttachmentId")
    private String IBANAttachmentId;

    /**
     * The field is the lower-case serialNumber but the key stays SerialNumber, because the
     * annotation decides the JSON name.
     */
    @SerializedName("SerialNumber")
    private String serialNumber;

    @SerializedName("WaterReading")
    private String WaterReading;

    @SerializedName("ElectricityReading")
    private String ElectricityReading;

    @SerializedName("ReadingAttachmentId")
    private String ReadingAttachmentId;

    @SerializedName("EasyMoveOutOpted")
    private List<String> EasyMoveOutOpted;

    /**
     * easyMoveOutOpted is the 9th parameter but the last field declared, so parameter order does
     * not follow field order. Arguments must be matched by position to this signature.
     */
    public BeanMultiMoveOut(String qid, String email, String serviceID, String nameEn, String mobile,
                            String customerType, String customerNumber, List<String> electricityNumber,
                            List<String> easyMoveOutOpted, String POBox, String attachPath2,
                            String waterNo, String disconnectionDate, String ESTID, String IBAN,
                            String IsQTR, String qidAttachmentId, String ibanAttachmentId,
                            String serialNumber, String waterReading, String electricityReading,
                            String readingAttachmentId) {
        QID = qid;
        Email = email;
        ServiceID = serviceID;
        NameEn = nameEn;
        Mobile = mobile;
        CustomerType = customerType;
        CustomerNumber = customerNumber;
        ElectricityNumber = electricityNumber;
        this.POBox = POBox;
        AttachPath2 = attachPath2;
        WaterNo = waterNo;
        DisconnectionDate = disconnectionDate;
        this.ESTID = ESTID;
        this.IBAN = IBAN;
        this.IsQTR = IsQTR;
        QIDAttachmentId = qidAttachmentId;
        IBANAttachmentId = ibanAttachmentId;
        this.serialNumber = serialNumber;
        WaterReading = waterReading;
        ElectricityReading = electricityReading;
        ReadingAttachmentId = readingAttachmentId;
        EasyMoveOutOpted = easyMoveOutOpted;
    }
}
