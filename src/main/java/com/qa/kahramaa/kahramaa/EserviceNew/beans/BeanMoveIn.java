/*
 * Carries customer, meter, attachment and contract details, including a move-in date, for a
 * request whose fields Gson writes and reads under fixed JSON keys. One 37-argument constructor
 * fills every field by position. Getter and setter pairs then let callers read or replace single
 * values before serialization. The @SerializedName values, not the Java names, decide the wire
 * format. The keys mix casing styles, as CustomerNumber, moveIndate and electrcityNumber show.
 * Renaming a field or an accessor therefore leaves the JSON unchanged, while editing an annotation
 * changes the key.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanMoveIn {
    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("NRANumber")
    private String nraNumber;
    @SerializedName("Address")
    private String Address;
    @SerializedName("moveIndate")
    private String moveIndate;
    @SerializedName("QID")
    private String QID;
    @SerializedName("electrcityNumber")
    private String electrcityNumber;
    @SerializedName("waterNumber")
    private String waterNumber;
    @SerializedName("phone")
    private String phone;
    @SerializedName("postBox")
    private String postBox;
    @SerializedName("email")
    private String email;
    @SerializedName("customerName")
    private String customerName;
    @SerializedName("ElectricValue")
    private String ElectricValue;
    @SerializedName("WaterValue")
    private String WaterValue;
    /**
     * The Is… flags (IsKMReading, IsPearl, IsQTRExemption, IsQatari, IsQTR) are Strings rather
     * than booleans. Gson writes whatever text the caller passed, quoted, and nothing in this
     * class checks its form.
     */
    @SerializedName("IsKMReading")
    private String IsKMReading;
    @SerializedName("IsPearl")
    private String IsPearl;
    @SerializedName("AttachPath1Id")
    private String AttachPath1Id;
    @SerializedName("AttachPath2Id")
    private String AttachPath2Id;
    @SerializedName("AttachPath3Id")
    private String AttachPath3Id;
    @SerializedName("ElectricAttachmentId")
    private String ElectricAttachmentId;
    @SerializedName("WaterAttachmentId")
    private String WaterAttachmentId;
    @SerializedName("PearlAttachmentId")
    private String PearlAttachmentId;

    /**
     * IsQTRExemption comes from argument 22 and IsQTR from argument 37. They are separate keys and
     * separate accessor pairs.
     */
    @SerializedName("IsQTRExemption")
    private String IsQTRExemption;
    @SerializedName("MarriageAttachmentId")
    private String MarriageAttachmentId;

    @SerializedName("QTRQIDAttachmentId")
    private String QTRQIDAttachmentId;

    @SerializedName("IsQatari")
    private String IsQatari;

    @SerializedName("OtherAttach1Id")
    private String OtherAttach1Id;

    @SerializedName("OtherAttach2Id")
    private String OtherAttach2Id;

    @SerializedName("OtherAttach3Id")
    private String OtherAttach3Id;

    @SerializedName("ContractEndDate")
    private String ContractEndDate;

    @SerializedName("ContractStartDate")
    private String ContractStartDate;

    @SerializedName("ContractType")
    private String ContractType;

    @SerializedName("RentalAmount")
    private String RentalAmount;

    @SerializedName("AgencyName")
    private String AgencyName;

    @SerializedName("EffectiveDate")
    private String EffectiveDate;
    @SerializedName("ExemptionReason")
    private String ExemptionReason;
    /**
     * serialNumber has no getter or setter, unlike the other fields. Once the constructor sets it,
     * only reflective code such as Gson can change it.
     */
    @SerializedName("SerialNumber")
    private String serialNumber;
    @SerializedName("IsQTR")
    private String IsQTR;


    /**
     * Each of the 37 parameters is a String and is copied into exactly one field, so the compiler
     * cannot catch two swapped arguments. Callers must follow this parameter order, which differs
     * from the order in which the fields are declared.
     */
    public BeanMoveIn(String strCustNo, String sNRANo, String sAddress, String sMoveInDate, String sQID,
                      String strElectNo,
                      String strWaterNo,
                      String strPhone,
                      String sPostbox, String sEmail, String sCustName, String sEleValue, String sWaterValue, String sISUnits,
                      String sIsPearl, String sAccount, String sTenancy,
                      String sQID1, String sElcBill, String Watrbill, String sPearlBill, String sIsQTRExemn, String sMarriageCer,
                      String sQTRQID, String sQatariID,
                      String sOtherAttc1, String sOtherAttc2, String sOtherAttc3,
                      String strContractStartDate, String strContractEndDate, String strRentalAmt, String strContractType, String strAgencyName, String strEffectiveDate, String strExemptionReason, String strSeriaNum, String strIsQtr) {


        CustomerNumber = strCustNo;
        nraNumber = sNRANo;
        Address = sAddress;
        moveIndate = sMoveInDate;
        QID = sQID;
        electrcityNumber = strElectNo;
        waterNumber = strWaterNo;
        phone = strPhone;
        postBox = sPostbox;
        email = sEmail;
        customerName = sCustName;
        ElectricValue = sEleValue;
        WaterValue = sWaterValue;
        IsKMReading = sISUnits;
        IsPearl = sIsPearl;
        // Arguments 16 to 18 (sAccount, sTenancy, sQID1) fill AttachPath1Id, AttachPath2Id and
        // AttachPath3Id, in that order.
        AttachPath1Id = sAccount;
        AttachPath2Id = sTenancy;
        AttachPath3Id = sQID1;
        // Arguments 19 to 21 (sElcBill, Watrbill, sPearlBill) map to the electric, water and Pearl
        // attachment ids, respectively.
        ElectricAttachmentId = sElcBill;
        WaterAttachmentId = Watrbill;
        PearlAttachmentId = sPearlBill;
        IsQTRExemption = sIsQTRExemn;
        MarriageAttachmentId = sMarriageCer;
        QTRQIDAttachmentId = sQTRQID;
        // IsQatari receives sQatariID, the 25th argument, which sits between the QTRQID attachment
        // and the three other-attachment ids.
        IsQatari = sQatariID;
        OtherAttach1Id = sOtherAttc1;
        OtherAttach2Id = sOtherAttc2;
        OtherAttach3Id = sOtherAttc3;
        // Arguments 29 and 30 are the start date and then the end date, and arguments 31 and 32
        // are the rental amount and then the contract type. The fields are assigned end date
        // first, but only the parameter order matters to callers.
        ContractEndDate = strContractEndDate;
        ContractStartDate = strContractStartDate;
        ContractType = strContractType;
        RentalAmount = strRentalAmt;
        AgencyName = strAgencyName;
        EffectiveDate = strEffectiveDate;
        ExemptionReason = strExemptionReason;
        serialNumber = strSeriaNum;
        IsQTR = strIsQtr;

    }


    public String getCustomerNumber() {
        return CustomerNumber;
    }

    /**
     * Setters replace a value after construction with no check. For example,
     * setCustomerNumber(null) makes Gson, under its default settings, leave the "CustomerNumber"
     * key out entirely.
     */
    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getMoveIndate() {
        return moveIndate;
    }

    public void setMoveIndate(String moveIndate) {
        this.moveIndate = moveIndate;
    }

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }

    public String getElectrcityNumber() {
        return electrcityNumber;
    }

    public void setElectrcityNumber(String electrcityNumber) {
        this.electrcityNumber = electrcityNumber;
    }

    public String getWaterNumber() {
        return waterNumber;
    }

    public void setWaterNumber(String waterNumber) {
        this.waterNumber = waterNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPostBox() {
        return postBox;
    }

    public void setPostBox(String postBox) {
        this.postBox = postBox;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getElectricValue() {
        return ElectricValue;
    }

    public void setElectricValue(String electricValue) {
        ElectricValue = electricValue;
    }

    public String getWaterValue() {
        return WaterValue;
    }

    public void setWaterValue(String waterValue) {
        WaterValue = waterValue;
    }

    public String getIsKMReading() {
        return IsKMReading;
    }

    public void setIsKMReading(String isKMReading) {
        IsKMReading = isKMReading;
    }

    public String getIsPearl() {
        return IsPearl;
    }

    public void setIsPearl(String isPearl) {
        IsPearl = isPearl;
    }

    /**
     * getAttachPath1 through setAttachPath3, along with the electric, water, Pearl, marriage,
     * QTRQID and other-attachment accessors, read and write fields whose JSON keys end in "Id".
     * Their accessor names drop that suffix, so searching for a key name will not find its getter.
     */
    public String getAttachPath1() {
        return AttachPath1Id;
    }

    public void setAttachPath1(String attachPath1) {
        AttachPath1Id = attachPath1;
    }

    public String getAttachPath2() {
        return AttachPath2Id;
    }

    public void setAttachPath2(String attachPath2) {
        AttachPath2Id = attachPath2;
    }

    public String getAttachPath3() {
        return AttachPath3Id;
    }

    public void setAttachPath3(String attachPath3) {
        AttachPath3Id = attachPath3;
    }

    public String getElectricAttachment() {
        return ElectricAttachmentId;
    }

    public void setElectricAttachment(String electricAttacth) {
        ElectricAttachmentId = electricAttacth;
    }

    public String getWaterAttachment() {
        return WaterAttachmentId;
    }

    public void setWaterAttachment(String waterAttachment) {
        WaterAttachmentId = waterAttachment;
    }

    public String getPearlAttachment() {
        return PearlAttachmentId;
    }

    public void setPearlAttachment(String pearlAttachment) {
        PearlAttachmentId = pearlAttachment;
    }

    public String getIsQTRExemption() {
        return IsQTRExemption;
    }

    public void setIsQTRExemption(String isQTRExemption) {
        IsQTRExemption = isQTRExemption;
    }

    public String getMarriageAttachment() {
        return MarriageAttachmentId;
    }

    public void setMarriageAttachment(String marriageAttachment) {
        MarriageAttachmentId = marriageAttachment;
    }

    public String getQTRQIDAttachment() {
        return QTRQIDAttachmentId;
    }

    public void setQTRQIDAttachment(String QTRQIDAttachment) {
        QTRQIDAttachmentId = QTRQIDAttachment;
    }

    public String getOtherAttach1() {
        return OtherAttach1Id;
    }

    public void setOtherAttach1(String otherAttach1) {
        OtherAttach1Id = otherAttach1;
    }

    public String getOtherAttach2() {
        return OtherAttach2Id;
    }

    public void setOtherAttach2(String otherAttach2) {
        OtherAttach2Id = otherAttach2;
    }

    public String getOtherAttach3() {
        return OtherAttach3Id;
    }

    public void setOtherAttach3(String otherAttach3) {
        OtherAttach3Id = otherAttach3;
    }

    public String getContractStartDate() {
        return ContractStartDate;
    }

    public void setContractStartDate(String contractStartDate) {
        ContractStartDate = contractStartDate;
    }

    public String getContractEndDate() {
        return ContractEndDate;
    }

    public void setContractEndDate(String contractEndDate) {
        ContractEndDate = contractEndDate;
    }

    public String getRentalAmount() {
        return RentalAmount;
    }

    public void setRentalAmount(String rentalAmount) {
        RentalAmount = rentalAmount;
    }

    public String getContractType() {
        return ContractType;
    }

    public void setContractType(String contractType) {
        ContractType = contractType;
    }

    public String getAgencyName() {
        return AgencyName;
    }

    public void setAgencyName(String agencyName) {
        AgencyName = agencyName;
    }

    /**
     * Reads the field Gson maps to the "NRANumber" key. The accessor name follows the Java field
     * nraNumber, not the key's casing.
     */
    public String getNraNumber() {
        return nraNumber;
    }

    public void setNraNumber(String nraNumber) {
        this.nraNumber = nraNumber;
    }

    public String getIsQatari() {
        return IsQatari;
    }

    public void setIsQatari(String isQatari) {
        IsQatari = isQatari;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        EffectiveDate = effectiveDate;
    }

    public String getExemptionReason() {
        return ExemptionReason;
    }

    public void setExemptionReason(String exemptionReason) {
        ExemptionReason = exemptionReason;
    }

    /**
     * Returns the IsQTR text exactly as passed in argument 37 or as last set. It is not converted
     * to a boolean and is independent of getIsQTRExemption.
     */
    public String getIsQTR() {
        return IsQTR;
    }

    public void setIsQTR(String isQTR) {
        IsQTR = isQTR;
    }
}
