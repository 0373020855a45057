/*
 * Holds the details the server returns for one electricity meter: the electricity, water and
 * parent numbers, owner and tenant identifiers, premise category and type, a PIN, several status
 * flags and a list of exemption reasons. Gson fills every field from the JSON key named in its
 * @SerializedName. ElecMeterInfoWebResponse carries one instance as its Data. Every flag except
 * the marriage-certificate one is a plain string, so callers compare text rather than booleans.
 * The class and its reason type are both Serializable.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ElecMeterInfoResponseDetails implements Serializable{
    @SerializedName("ElectricNumber")
    private String ElectricNumber;
    @SerializedName("GOVID")
    private String GOVID;
    @SerializedName("GOVName")
    private String GOVName;
    @SerializedName("IsExemptedUserCount")
    private String IsExemptedUserCount;
    /**
     * The only primitive field here, so a missing IsMarriageCertificateReq reads as false. Its
     * accessors are named isMarriageCertificateReq and setMarriageCertificateReq, without a second
     * Is.
     */
    @SerializedName("IsMarriageCertificateReq")
    private boolean IsMarriageCertificateReq;

    /**
     * The getters and setters for the government, premise and PIN fields sit above the fields
     * themselves. Java allows that order, and Gson reads the fields rather than the accessors.
     */
    public String getGOVID() {
        return GOVID;
    }

    public void setGOVID(String GOVID) {
        this.GOVID = GOVID;
    }

    public String getGOVName() {
        return GOVName;
    }

    public void setGOVName(String GOVName) {
        this.GOVName = GOVName;
    }

    public String getIsGOV() {
        return IsGOV;
    }

    public void setIsGOV(String IsGOV) {
        this.IsGOV = IsGOV;
    }

    public String getPremiseCategoryCode() {
        return PremiseCategoryCode;
    }

    public void setPremiseCategoryCode(String PremiseCategoryCode) {
        this.PremiseCategoryCode = PremiseCategoryCode;
    }

    public String getPremiseType() {
        return PremiseType;
    }

    public void setPremiseType(String PremiseType) {
        this.PremiseType = PremiseType;
    }

    public String getPIN() {
        return PIN;
    }

    public void setPIN(String PIN) {
        this.PIN = PIN;
    }

    /**
     * These are Strings rather than booleans: Gson turns a JSON true or 1 into the text "true" or
     * "1", so each value must be compared as text.
     */
    @SerializedName("IsGOV")
    private String IsGOV;
    @SerializedName("IsPaidDeposit")
    private String IsPaidDeposit;
    @SerializedName("IsPearl")
    private String IsPearl;
    @SerializedName("IsQatari")
    private String IsQatari;
    @SerializedName("IsQatariNational")
    private String IsQatariNational;
    @SerializedName("IsValidEN")
    private String IsValidEN;
    @SerializedName("OwnerID")
    private String OwnerID;
    @SerializedName("ParentNumber")
    private String ParentNumber;
    @SerializedName("Status")
    private String Status;
    /**
     * The key is spelled TanentID on the wire, and TanentQID below likewise. Changing the
     * annotation spelling would stop these fields from being filled.
     */
    @SerializedName("TanentID")
    private String TanentID;
    @SerializedName("TanentQID")
    private String TanentQID;
    @SerializedName("PremiseCategoryCode")
    private String PremiseCategoryCode;
    @SerializedName("PremiseType")
    private String PremiseType;
    @SerializedName("PIN")
    private String PIN;
    @SerializedName("WaterNumber")
    private String WaterNumber;
    /**
     * The count is kept as a string. Parse it before doing arithmetic, and expect null when the
     * key is absent.
     */
    @SerializedName("QTRExemptionCount")
    private String QTRExemptionCount;

    /**
     * Public and without accessors, so callers read the list directly. It is null when the reply
     * has no QTRExemptionReasons key.
     */
    @SerializedName("QTRExemptionReasons")
    public ArrayList<QTRExemptionReasons> qTRExemptionReasons;

    public boolean isMarriageCertificateReq() {
        return IsMarriageCertificateReq;
    }

    public void setMarriageCertificateReq(boolean marriageCertificateReq) {
        IsMarriageCertificateReq = marriageCertificateReq;
    }

    public String getIsPearl() {
        return IsPearl;
    }

    public void setIsPearl(String IsPearl) {
        this.IsPearl = IsPearl;
    }

    public String getIsQatari() {
        return IsQatari;
    }

    public void setIsQatari(String IsQatari) {
        this.IsQatari = IsQatari;
    }

    public String getIsValidEN() {
        return IsValidEN;
    }

    public void setIsValidEN(String IsValidEN) {
        this.IsValidEN = IsValidEN;
    }

    public String getOwnerID() {
        return OwnerID;
    }

    public void setOwnerID(String OwnerID) {
        this.OwnerID = OwnerID;
    }

    public String getParentNumber() {
        return ParentNumber;
    }

    public void setParentNumber(String ParentNumber) {
        this.ParentNumber = ParentNumber;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getTanentID() {
        return TanentID;
    }

    public void setTanentID(String TanentID) {
        this.TanentID = TanentID;
    }

    public String getTanentQID() {
        return TanentQID;
    }

    public void setTanentQID(String TanentQID) {
        this.TanentQID = TanentQID;
    }

    public String getWaterNumber() {
        return WaterNumber;
    }

    public void setWaterNumber(String WaterNumber) {
        this.WaterNumber = WaterNumber;
    }

    public String getIsExemptedUserCount() {
        return IsExemptedUserCount;
    }

    public void setIsExemptedUserCount(String IsExemptedUserCount) {
        this.IsExemptedUserCount = IsExemptedUserCount;
    }


    public String getIsPaidDeposit() {
        return IsPaidDeposit;
    }

    public void setIsPaidDeposit(String IsPaidDeposit) {
        this.IsPaidDeposit = IsPaidDeposit;
    }

    public String getIsQatariNational() {
        return IsQatariNational;
    }

    public void setIsQatariNational(String IsQatariNational) {
        this.IsQatariNational = IsQatariNational;
    }

    public String getElectricNumber() {
        return ElectricNumber;
    }

    public void setElectricNumber(String ElectricNumber) {
        this.ElectricNumber = ElectricNumber;
    }

    public String getQTRExemptionCount() {
        return QTRExemptionCount;
    }

    public void setQTRExemptionCount(String QTRExemptionCount) {
        this.QTRExemptionCount = QTRExemptionCount;
    }


    /**
     * Being an inner class, each reason holds a reference to the details object around it. Java
     * serialization of a reason therefore writes that object too, which works because both are
     * Serializable.
     */
    public class QTRExemptionReasons implements Serializable {
        @SerializedName("ID")
        private String ID;
        @SerializedName("TitleAr")
        private String TitleAr;
        @SerializedName("TitleEn")
        private String TitleEn;

        /**
         * The ID and both titles stay strings exactly as sent. The same shape appears as
         * QTRExemptionReason in ElecMeterInfoWebResponseExemption, but the two are separate types,
         * and values cannot be assigned from one to the other.
         */
        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getTitleAr() {
            return TitleAr;
        }

        public void setTitleAr(String TitleAr) {
            this.TitleAr = TitleAr;
        }

        public String getTitleEn() {
            return TitleEn;
        }

        public void setTitleEn(String TitleEn) {
            this.TitleEn = TitleEn;
        }
    }
}
