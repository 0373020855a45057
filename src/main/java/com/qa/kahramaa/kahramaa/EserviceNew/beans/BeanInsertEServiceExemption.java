/*
 * Builds the request object for an exemption e-service from one 32-argument constructor, with each
 * field tagged with its Gson JSON key. The constructor branches on the gender argument. Both
 * branches copy the same block of customer, contact and VAL fields, and they differ only in which
 * optional fields they fill. The class has no setters, so after construction only reflective code
 * such as Gson changes a field.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInsertEServiceExemption {

    /**
     * Held as a String in this bean, so Gson writes it as a quoted JSON string, such as "12345",
     * rather than as the number the int field in BeanInsertEService produces.
     */
    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("ESTID")
    private String ESTID;
    @SerializedName("ElectricityNumber")
    private String ElectricityNumber;
    @SerializedName("Email")
    private String Email;
    @SerializedName("Mobile")
    private String Mobile;
    @SerializedName("NameEn")
    private String NameEn;
    @SerializedName("POBox")
    private String POBox;
    @SerializedName("QID")
    private String QID;
    @SerializedName("ServiceID")
    private String ServiceID;
    @SerializedName("VAL1")
    private String VAL1;
    @SerializedName("VAL3")
    private String VAL3;
    @SerializedName("VAL4")
    private String VAL4;
    @SerializedName("VAL5")
    private String VAL5;
    @SerializedName("VAL6")
    private String VAL6;
    @SerializedName("VAL7")
    private String VAL7;
    @SerializedName("VAL8")
    private String VAL8;
    @SerializedName("VAL10")
    private String VAL10;
    @SerializedName("VAL16")
    private String VAL16;
    @SerializedName("WaterNo")
    private String WaterNo;
    @SerializedName("AttachPath1")       //Attachment related 1
    private String AttachPath1;
    @SerializedName("AttachPath4")
    private String AttachPath4;
    @SerializedName("AttachPath5")
    private String AttachPath5;
    @SerializedName("AttachPath6")
    private String AttachPath6;
    @SerializedName("AttachPath7")
    private String AttachPath7;
    @SerializedName("AttachPath8")
    private String AttachPath8;
    @SerializedName("AttachPath9")
    private String AttachPath9;
    @SerializedName("AttachPath10")
    private String AttachPath10;


    @SerializedName("ATTACH2")     //Attachment related 2
    private String ATTACH2;
    @SerializedName("ATTACH3")
    private String ATTACH3;
    @SerializedName("ATTACH4")
    private String ATTACH4;
    @SerializedName("ATTACH5")
    private String ATTACH5;
    @SerializedName("ATTACH6")
    private String ATTACH6;
    @SerializedName("ATTACH7")
    private String ATTACH7;
    @SerializedName("ATTACH8")
    private String ATTACH8;
    @SerializedName("VAL9")
    private String VAL9;

    @SerializedName("AttachPath2")       //Attachment related 2
    private String AttachPath2;
    @SerializedName("AttachPath3")
    private String AttachPath3;

    @SerializedName("AttachCols")
    private String AttachCols;
    @SerializedName("AttachValues")
    private String AttachValues;
    @SerializedName("INSERTED_DATE")
    private String INSERTED_DATE;
    @SerializedName("VAL2")
    private String VAL2;
    @SerializedName("Attach8")
    private String Attach8;
    @SerializedName("Attach9")
    private String Attach9;
    @SerializedName("eserviceAddress")
    private String eserviceAddress;

    //Constructor
    public BeanInsertEServiceExemption(String sNameEn, String sCustNo, String sESTID, String sEleNo, String sWaterNo,
                                       String sQID, String sMobNo, String mMarriedTo, String sPOBox,
                                       String sMailIdenty, String mMarriageDate, String sServiceID, String dateEffectTo,
                                       String ReadingType, String mGender, String dateEffectFrom, String mAttach1,
                                       String mAttach8, String mAttach4, String mAttach5, String mAttach6,
                                       String mAttach7, String mAttach2, String mAttach3, String mFront,
                                       String mcategory, String sVal5, String sVal9, String mAttach10, String mAttach9,
                                       String nationality, String mSubArea) {
        // Male applicants send attachments 5-7; others send attachments 2-3 and VAL9
        if (mGender.equalsIgnoreCase("male")) {


            // This branch is chosen when mGender matches "male" in any letter case, so "Male" and
            // "MALE" both land here. mGender must not be null, because calling equalsIgnoreCase on
            // null throws a NullPointerException before any field is set.
            CustomerNumber = sCustNo;
            ESTID = sESTID;
            ElectricityNumber = sEleNo;
            Email = sMailIdenty;
            Mobile = sMobNo;
            NameEn = sNameEn;
            POBox = sPOBox;
            QID = sQID;
            ServiceID = sServiceID;
            // VAL1 keeps the raw gender text, so the payload itself shows which branch chose the
            // attachment fields.
            VAL1 = mGender;
            // The signature takes dateEffectTo before dateEffectFrom, but VAL3 receives
            // dateEffectFrom and VAL4 receives dateEffectTo. Callers must pass the dates in
            // signature order, not in field order.
            VAL3 = dateEffectFrom;
            VAL4 = dateEffectTo;
            VAL5 = sVal5;
            VAL6 = mMarriedTo;
            VAL7 = mMarriageDate;
            // VAL8 takes mSubArea, which is the very last parameter. VAL10 and VAL16 take
            // nationality and mcategory from near the end of the list.
            VAL8 = mSubArea;
            VAL10 = nationality;
            VAL16 = mcategory;
            WaterNo = sWaterNo;

            // The attachment arguments are not in numeric order in the signature: mAttach1,
            // mAttach8 and mAttach4 come early, and mAttach10 comes before mAttach9. Each argument
            // is still copied into the AttachPath field with its own number.
            AttachPath1 = mAttach1;
            AttachPath4 = mAttach4;
            AttachPath5 = mAttach5;
            AttachPath6 = mAttach6;
            AttachPath7 = mAttach7;
            AttachPath8 = mAttach8;
            AttachPath9 = mAttach9;
            AttachPath10 = mAttach10;


        } else {
            // This block must stay in step with the male block. Apart from VAL9 and the attachment
            // paths, both branches assign the same fields from the same parameters, so a new
            // shared field has to be added in both places.
            CustomerNumber = sCustNo;
            ESTID = sESTID;
            ElectricityNumber = sEleNo;
            Email = sMailIdenty;
            Mobile = sMobNo;
            NameEn = sNameEn;
            POBox = sPOBox;
            QID = sQID;
            ServiceID = sServiceID;
            VAL1 = mGender;
            VAL3 = dateEffectFrom;
            VAL4 = dateEffectTo;
            VAL5 = sVal5;
            VAL6 = mMarriedTo;
            VAL7 = mMarriageDate;
            VAL8 = mSubArea;
            VAL9 = sVal9;
            VAL10 = nationality;
            VAL16 = mcategory;
            WaterNo = sWaterNo;


            // AttachPath1, AttachPath4, AttachPath8, AttachPath9 and AttachPath10 come from the
            // same arguments in either branch.
            AttachPath1 = mAttach1;
            AttachPath2 = mAttach2;
            AttachPath3 = mAttach3;
            AttachPath4 = mAttach4;
            AttachPath8 = mAttach8;
            AttachPath9 = mAttach9;
            AttachPath10 = mAttach10;
        }
    }
}
