/*
 * Maps an electricity-meter reply that adds exemption data: a top-level error block, a Data object
 * with meter, owner, tenant, premise and flag fields, and, inside Data, a list of exemption
 * reasons. Every instance field carries @Expose, which matters only when the Gson instance is
 * built to require it, and @SerializedName, which fixes the JSON key. Fields typed Object take
 * whatever JSON value arrives, so callers must check the runtime type before casting. All three
 * classes are Serializable with fixed serialVersionUID values.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ElecMeterInfoWebResponseExemption implements Serializable
{

    @SerializedName("ARErrorMessage")
    @Expose
    private Object aRErrorMessage;
    @SerializedName("ENErrorMessage")
    @Expose
    private Object eNErrorMessage;
    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("ErrorMessageDetails")
    @Expose
    private Object errorMessageDetails;
    @SerializedName("Data")
    @Expose
    private Data data;
    /**
     * Pins the Java serialization version, so a stored instance still deserializes after
     * compatible field changes. As a static field, it is skipped by Gson.
     */
    private final static long serialVersionUID = 8600285495184929491L;

    public Object getARErrorMessage() {
        return aRErrorMessage;
    }

    public void setARErrorMessage(Object aRErrorMessage) {
        this.aRErrorMessage = aRErrorMessage;
    }

    public Object getENErrorMessage() {
        return eNErrorMessage;
    }

    public void setENErrorMessage(Object eNErrorMessage) {
        this.eNErrorMessage = eNErrorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Object getErrorMessageDetails() {
        return errorMessageDetails;
    }

    public void setErrorMessageDetails(Object errorMessageDetails) {
        this.errorMessageDetails = errorMessageDetails;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class holding the meter record. A serialized Data carries its enclosing
     * response as well, since each instance holds a reference to that object.
     */
    public class Data implements Serializable
    {

        @SerializedName("ElectricNumber")
        @Expose
        private String electricNumber;
        @SerializedName("WaterNumber")
        @Expose
        private String waterNumber;
        @SerializedName("TanentQID")
        @Expose
        private String tanentQID;
        @SerializedName("IsQatari")
        @Expose
        private String isQatari;
        /**
         * A boolean here, although ElecMeterInfoResponseDetails keeps IsGOV as a String. A missing
         * key reads as false. Gson also accepts a JSON string for it and parses it, so "true"
         * gives true and "yes" gives false.
         */
        @SerializedName("IsGOV")
        @Expose
        private boolean isGOV;
        @SerializedName("Status")
        @Expose
        private String status;
        /**
         * Two separate keys, IsMarriageCertificateReq and IsMarriageCertificateRequired, fill two
         * separate fields, each false when its key is absent, so a caller needing one answer must
         * choose which to read.
         */
        @SerializedName("IsMarriageCertificateReq")
        @Expose
        private boolean isMarriageCertificateReq;
        /**
         * Typed Object, so each of these may be a String, Double, Boolean, map or null depending
         * on the JSON. Check with instanceof before use.
         */
        @SerializedName("IsPaidDeposit")
        @Expose
        private Object isPaidDeposit;
        @SerializedName("IsExemptedUserCount")
        @Expose
        private Object isExemptedUserCount;
        @SerializedName("GOVID")
        @Expose
        private String gOVID;
        @SerializedName("GOVName")
        @Expose
        private Object gOVName;
        /**
         * A numeric count arrives as a Double, for example 2 becomes 2.0, so converting it with
         * toString gives "2.0", not "2".
         */
        @SerializedName("QTRExemptionCount")
        @Expose
        private Object qTRExemptionCount;
        @SerializedName("IsQatariNational")
        @Expose
        private Object isQatariNational;
        @SerializedName("OwnerID")
        @Expose
        private String ownerID;
        @SerializedName("TanentID")
        @Expose
        private String tanentID;
        @SerializedName("PremiseCategoryCode")
        @Expose
        private String premiseCategoryCode;
        @SerializedName("PremiseType")
        @Expose
        private String premiseType;
        @SerializedName("ParentNumber")
        @Expose
        private String parentNumber;
        /**
         * Read independently of isMarriageCertificateReq above. Setting one never changes the
         * other.
         */
        @SerializedName("IsMarriageCertificateRequired")
        @Expose
        private boolean isMarriageCertificateRequired;
        @SerializedName("IsPearl")
        @Expose
        private String isPearl;
        @SerializedName("IsValidEN")
        @Expose
        private String isValidEN;
        /**
         * A plain string read from the Exemption key, with no conversion.
         */
        @SerializedName("Exemption")
        @Expose
        private String exemption;
        @SerializedName("QTRExemptionReasons")
        @Expose
        private List<QTRExemptionReason> qTRExemptionReasons = null;
        /**
         * Version number for Java serialization of Data, separate from the outer class's value.
         */
        private final static long serialVersionUID = 7732791777847393474L;

        public String getElectricNumber() {
            return electricNumber;
        }

        public void setElectricNumber(String electricNumber) {
            this.electricNumber = electricNumber;
        }

        public String getWaterNumber() {
            return waterNumber;
        }

        public void setWaterNumber(String waterNumber) {
            this.waterNumber = waterNumber;
        }

        public String getTanentQID() {
            return tanentQID;
        }

        public void setTanentQID(String tanentQID) {
            this.tanentQID = tanentQID;
        }

        public String getIsQatari() {
            return isQatari;
        }

        public void setIsQatari(String isQatari) {
            this.isQatari = isQatari;
        }

        /**
         * The boolean accessors add an is prefix to field names that already start with is, giving
         * isIsGOV here and isIsMarriageCertificateReq below.
         */
        public boolean isIsGOV() {
            return isGOV;
        }

        public void setIsGOV(boolean isGOV) {
            this.isGOV = isGOV;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isIsMarriageCertificateReq() {
            return isMarriageCertificateReq;
        }

        public void setIsMarriageCertificateReq(boolean isMarriageCertificateReq) {
            this.isMarriageCertificateReq = isMarriageCertificateReq;
        }

        /**
         * Returns the raw Object: a JSON true comes back as Boolean.TRUE and a JSON string as a
         * String, so the caller chooses the cast.
         */
        public Object getIsPaidDeposit() {
            return isPaidDeposit;
        }

        public void setIsPaidDeposit(Object isPaidDeposit) {
            this.isPaidDeposit = isPaidDeposit;
        }

        public Object getIsExemptedUserCount() {
            return isExemptedUserCount;
        }

        public void setIsExemptedUserCount(Object isExemptedUserCount) {
            this.isExemptedUserCount = isExemptedUserCount;
        }

        public String getGOVID() {
            return gOVID;
        }

        public void setGOVID(String gOVID) {
            this.gOVID = gOVID;
        }

        public Object getGOVName() {
            return gOVName;
        }

        public void setGOVName(Object gOVName) {
            this.gOVName = gOVName;
        }

        public Object getQTRExemptionCount() {
            return qTRExemptionCount;
        }

        public void setQTRExemptionCount(Object qTRExemptionCount) {
            this.qTRExemptionCount = qTRExemptionCount;
        }

        public Object getIsQatariNational() {
            return isQatariNational;
        }

        public void setIsQatariNational(Object isQatariNational) {
            this.isQatariNational = isQatariNational;
        }

        public String getOwnerID() {
            return ownerID;
        }

        public void setOwnerID(String ownerID) {
            this.ownerID = ownerID;
        }

        public String getTanentID() {
            return tanentID;
        }

        public void setTanentID(String tanentID) {
            this.tanentID = tanentID;
        }

        public String getPremiseCategoryCode() {
            return premiseCategoryCode;
        }

        public void setPremiseCategoryCode(String premiseCategoryCode) {
            this.premiseCategoryCode = premiseCategoryCode;
        }

        public String getPremiseType() {
            return premiseType;
        }

        public void setPremiseType(String premiseType) {
            this.premiseType = premiseType;
        }

        public String getParentNumber() {
            return parentNumber;
        }

        public void setParentNumber(String parentNumber) {
            this.parentNumber = parentNumber;
        }

        public boolean isIsMarriageCertificateRequired() {
            return isMarriageCertificateRequired;
        }

        public void setIsMarriageCertificateRequired(boolean isMarriageCertificateRequired) {
            this.isMarriageCertificateRequired = isMarriageCertificateRequired;
        }

        public String getIsPearl() {
            return isPearl;
        }

        public void setIsPearl(String isPearl) {
            this.isPearl = isPearl;
        }

        public String getIsValidEN() {
            return isValidEN;
        }

        public void setIsValidEN(String isValidEN) {
            this.isValidEN = isValidEN;
        }

        public String getExemption() {
            return exemption;
        }

        public void setExemption(String exemption) {
            this.exemption = exemption;
        }

        /**
         * Returns the list itself, not a copy, so changes the caller makes show up in this Data.
         */
        public List<QTRExemptionReason> getQTRExemptionReasons() {
            return qTRExemptionReasons;
        }

        public void setQTRExemptionReasons(List<QTRExemptionReason> qTRExemptionReasons) {
            this.qTRExemptionReasons = qTRExemptionReasons;
        }

    }

    /**
     * Declared in the outer class beside Data rather than inside it. Data's reason list names it
     * as its element type.
     */
    public class QTRExemptionReason implements Serializable
    {

        @SerializedName("ID")
        @Expose
        private String iD;
        @SerializedName("TitleAr")
        @Expose
        private String titleAr;
        @SerializedName("TitleEn")
        @Expose
        private String titleEn;
        private final static long serialVersionUID = -3252263594012752471L;

        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        public String getTitleAr() {
            return titleAr;
        }

        public void setTitleAr(String titleAr) {
            this.titleAr = titleAr;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }

    }
}
