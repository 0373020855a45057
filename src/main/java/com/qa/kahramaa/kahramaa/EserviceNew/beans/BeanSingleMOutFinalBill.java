/*
 * Request body that gathers identity, contact, electricity and water numbers, meter readings, IBAN
 * and attachment fields into one flat JSON object. Gson writes each field under its
 * @SerializedName key. There are no getters or setters, so the constructor is the only place these
 * values are set.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, and all its fields are Strings, so an instance can also be written with
 * Java serialization.
 */
public class BeanSingleMOutFinalBill implements Serializable {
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
    private String ElectricityNumber;
    /**
     * This flag and IsQTR are Strings, so whatever text the caller passes is sent unchanged, not
     * as a JSON boolean.
     */
    @SerializedName("EasyMoveOutOpted")
    private String EasyMoveOutOpted;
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
    @SerializedName("ReadingAttachment")
    private String ReadingAttachment;
    @SerializedName("IBANAttachment")
    private String IBANAttachment;
    @SerializedName("WaterReading")
    private String WaterReading;
    @SerializedName("ElectricityReading")
    private String ElectricityReading;
    @SerializedName("SerialNumber")
    private String serialNumber;

    /**
     * All twenty-two String parameters are assigned by position to the field of the same name, so
     * callers must keep this exact order. A swapped pair such as WaterNo and ElectricityNumber
     * compiles and goes out under the wrong keys. With Gson's default settings, a null argument is
     * kept and its key is left out of the JSON.
     */
    public BeanSingleMOutFinalBill(String QID,String Email,String ServiceID,String NameEn,  String Mobile,  String CustomerType,  String CustomerNumber, String ElectricityNumber,
                                   String EasyMoveOutOpted, String POBox,
            String AttachPath2, String WaterNo, String DisconnectionDate,
            String ESTID, String IBAN, String IsQTR,
                                   String QIDAttachment, String ReadingAttachment, String IBANAttachment,
            String WaterReading,String ElectricityReading,String serialNumber){
        this.QID=QID;
        this.Email=Email;
        this.ServiceID=ServiceID;
        this.NameEn=NameEn;
        this.Mobile=Mobile;
        this.CustomerType=CustomerType;
        this.CustomerNumber=CustomerNumber;
        this.ElectricityNumber=ElectricityNumber;
         this.EasyMoveOutOpted=EasyMoveOutOpted;
        this.POBox=POBox;
        this.AttachPath2=AttachPath2;
        this.WaterNo=WaterNo;
        this.DisconnectionDate=DisconnectionDate;
        this.ESTID=ESTID;
        this.IBAN=IBAN;
        this.IsQTR=IsQTR;
        this.QIDAttachment=QIDAttachment;
        this.ReadingAttachment=ReadingAttachment;
        this.IBANAttachment=IBANAttachment;
        this.WaterReading=WaterReading;
        this.ElectricityReading=ElectricityReading;
        this.serialNumber=serialNumber;
    }
}
