/*
 * Builds the request object for inserting an e-service, with each field tagged with the JSON key
 * Gson reads or writes. Three constructors fill overlapping subsets of the fields purely by
 * argument position. The class has no getters or setters, so values come only from a constructor
 * or from Gson's reflection. Fields a constructor does not set keep their Java defaults, which is
 * null for the strings.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanInsertEService {
    @SerializedName("ESTID")
    private String ESTID;
    @SerializedName("CustomerNumber")
    private int CustomerNumber;
    @SerializedName("QID")
    private String QID;
    @SerializedName("Mobile")
    private String Mobile;
    @SerializedName("ElectricityNumber")
    private String ElectricityNumber;
    @SerializedName("ServiceID")
    private String ServiceID;
    @SerializedName("WaterNo")
    private String WaterNo;
    @SerializedName("POBox")
    private String POBox;
    @SerializedName("Email")
    private String Email;
    @SerializedName("VAL1")
    private String VAL1;
    @SerializedName("NameEn")
    private String NameEn;
    @SerializedName("VAL2")
    private String VAL2;
    @SerializedName("AttachPath1")
    private String AttachPath1;
    @SerializedName("AttachPath2")
    private String AttachPath2;
    @SerializedName("AttachPath3")
    private String AttachPath3;
    @SerializedName("AttachPath4")
    private String AttachPath4;
    @SerializedName("AttachPath5")
    private String AttachPath5;
    @SerializedName("QIDAttachmentId")
    private String QIDAttachmentId;
    @SerializedName("TenancyAttachmentId")
    private String TenancyAttachmentId;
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
    @SerializedName("AttachPath6")
    private String AttachPath6;
    @SerializedName("AttachPath7")
    private String AttachPath7;

    @SerializedName("AttachCols")
    private String AttachCols;
    @SerializedName("AttachValues")
    private String AttachValues;
    private String Attach5;
    @SerializedName("Attach9")
    private String Attach9;
    @SerializedName("INSERTED_DATE")
    private String INSERTED_DATE;

    @SerializedName("Attach8")
    private String Attach8;

    @SerializedName("eserviceAddress")
    private String eserviceAddress;


    /**
     * The shortest form sets seventeen fields: the customer and service details, VAL1, VAL2 and
     * AttachPath1 to AttachPath5. Every field declared from QIDAttachmentId onward stays null.
     * Apart from sCustNo, all parameters are Strings, so two swapped arguments still compile and
     * land under the wrong JSON key.
     */
    public BeanInsertEService(String sNameEn, String sESTID, int sCustNo, String sQID, String sMobNo, String sEleNo, String sServiceID, String sWaterNo, String sPOBox,
                              String sMailIdenty, String sVal1, String sVal2, String sAttchCol1, String sAttchCol2
            , String sAttchCol3, String sAttchCol4, String sAttchCol5) {

        ESTID = sESTID;
        CustomerNumber = sCustNo;
        QID = sQID;
        Mobile = sMobNo;
        ElectricityNumber = sEleNo;
        ServiceID = sServiceID;
        WaterNo = sWaterNo;
        POBox = sPOBox;
        Email = sMailIdenty;
        VAL1 = sVal1;
        NameEn = sNameEn;
        VAL2 = sVal2;
        AttachPath1 = sAttchCol1;
        AttachPath2 = sAttchCol2;
        AttachPath3 = sAttchCol3;
        AttachPath4 = sAttchCol4;
        AttachPath5 = sAttchCol5;

    }

    /**
     * Takes the same first seventeen parameters, mapped as in the shorter constructor. sQIDAttach
     * and sTenancyAttach then fill QIDAttachmentId and TenancyAttachmentId, and the last six
     * parameters fill VAL3 through VAL8 in order, for 25 arguments in all.
     */
    public BeanInsertEService(String sNameEn, String sESTID, int sCustNo, String sQID, String sMobNo, String sEleNo, String sServiceID, String sWaterNo,
                              String sPOBox,
                              String sMailIdenty, String sVal1, String sVal2, String sAttchCol1, String sAttchCol2
            , String sAttchCol3, String sAttchCol4, String sAttchCol5, String sQIDAttach, String sTenancyAttach,
                              String eservicePeriodVal3, String eserviceStartDateVal4, String eserviceEndDateVal5, String eserviceRentalVal6,
                              String eserviceContractAmendVal7, String eserviceContractEndVal8) {

        ESTID = sESTID;
        CustomerNumber = sCustNo;
        QID = sQID;
        Mobile = sMobNo;
        ElectricityNumber = sEleNo;
        ServiceID = sServiceID;
        WaterNo = sWaterNo;
        POBox = sPOBox;
        Email = sMailIdenty;
        VAL1 = sVal1;
        NameEn = sNameEn;
        VAL2 = sVal2;
        AttachPath1 = sAttchCol1;
        AttachPath2 = sAttchCol2;
        AttachPath3 = sAttchCol3;
        AttachPath4 = sAttchCol4;
        AttachPath5 = sAttchCol5;
        QIDAttachmentId = sQIDAttach;
        TenancyAttachmentId = sTenancyAttach;
        VAL3 = eservicePeriodVal3;
        VAL4 = eserviceStartDateVal4;
        VAL5 = eserviceEndDateVal5;
        VAL6 = eserviceRentalVal6;
        VAL7 = eserviceContractAmendVal7;
        VAL8 = eserviceContractEndVal8;


    }


    /**
     * Of the first five attachment paths, this form sets only AttachPath1, AttachPath3 and
     * AttachPath4, which leaves AttachPath2 and AttachPath5 null. Its last two arguments fill
     * AttachPath6 and AttachPath7, which no other constructor sets. With 18 parameters against 17
     * and 25, overload resolution picks it by argument count alone.
     */
    public BeanInsertEService(String sEServiceAddress, String sNameEn, String sESTID, int sCustNo, String sQID, String sMobNo, String sEleNo, String sServiceID, String sWaterNo,
                              String sPOBox, String sMailIdenty, String sVal1, String sVal2, String sAttchCol1, String sAttchCol3, String sAttchCol4,
                              String mMinistryRnwAttach, String mCancelAttach) {

        ESTID = sESTID;
        CustomerNumber = sCustNo;
        QID = sQID;
        Mobile = sMobNo;
        ElectricityNumber = sEleNo;
        ServiceID = sServiceID;
        WaterNo = sWaterNo;
        POBox = sPOBox;
        Email = sMailIdenty;
        VAL1 = sVal1;
        NameEn = sNameEn;
        VAL2 = sVal2;
        AttachPath1 = sAttchCol1;
        AttachPath3 = sAttchCol3;
        AttachPath4 = sAttchCol4;
        AttachPath6 = mMinistryRnwAttach;
        AttachPath7 = mCancelAttach;


    }

}
