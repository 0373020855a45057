/*
 * Holds 19 values for Gson serialization, set only through the constructor and with no accessors.
 * It has the fields of BeanMultiMoveOut except the three reading fields. Its attachment keys are
 * QIDAttachment and IBANAttachment rather than QIDAttachmentId and IBANAttachmentId, so the two
 * classes produce different JSON. Like that class, it is Serializable and keeps its two List
 * fields by reference.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BeanMultiMoveOutFinalBill implements Serializable {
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

    @SerializedName("ElectricityNumber")
    private List<String> ElectricityNumber;

    /**
     * Unlike in BeanMultiMoveOut, EasyMoveOutOpted is declared right after ElectricityNumber, so
     * here field order and constructor order match.
     */
    @SerializedName("EasyMoveOutOpted")
    private List<String> EasyMoveOutOpted;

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

    @SerializedName("QIDAttachment")
    private String QIDAttachment;

    @SerializedName("IBANAttachment")
    private String IBANAttachment;

    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * Every argument except the two lists is a String, so two swapped String arguments compile
     * without error. A null argument is stored as given and, under Gson's defaults, drops that key
     * from the output.
     */
    public BeanMultiMoveOutFinalBill(String qid, String email, String serviceID, String nameEn, String mobile,
                            String customerType, String customerNumber, List<String> electricityNumber,
                            List<String> easyMoveOutOpted, String POBox, String attachPath2,
                            String waterNo, String disconnectionDate, String ESTID, String IBAN,
                            String IsQTR, String qidAttachment, String ibanAttachment,
                            String serialNumber) {
        QID = qid;
        Email = email;
        ServiceID = serviceID;
        NameEn = nameEn;
        Mobile = mobile;
        CustomerType = customerType;
        CustomerNumber = customerNumber;
        ElectricityNumber = electricityNumber;
        EasyMoveOutOpted = easyMoveOutOpted;
        this.POBox = POBox;
        AttachPath2 = attachPath2;
        WaterNo = waterNo;
        DisconnectionDate = disconnectionDate;
        this.ESTID = ESTID;
        this.IBAN = IBAN;
        this.IsQTR = IsQTR;
        QIDAttachment = qidAttachment;
        IBANAttachment = ibanAttachment;
        this.serialNumber = serialNumber;
    }
}
