/*
 * Holds a flat set of 52 String values, each tagged with the key Gson reads it from or writes it
 * to. A caller fills every value at once through the single constructor, whose parameters follow
 * the field declaration order, or changes single values through the setters. Getters hand back the
 * stored String unchanged. Nothing is checked, parsed or converted here, so dates, amounts, flags
 * and attachment ids all travel as whatever text the caller supplied, null included.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

/**
 * No no-argument constructor is declared, so creating an instance in code takes all 52 arguments
 * at once. To fill only some fields, pass null for the rest and set them later through the
 * setters.
 */
public class BeanMoveInWithQTR {
    /**
     * Gson matches the key text exactly, spelling and lower-case start included, so it must stay
     * identical to the key used by the JSON on the other side. The getter and setter names follow
     * the field, not the key.
     */
    @SerializedName("electrcityNumber")
    private String electrcityNumber;
    /**
     * The getter returns the stored String reference as is; String is immutable, so a caller
     * cannot change the field through it.
     */
    public String getElectrcityNumber() {
        return electrcityNumber;
    }
    /**
     * The parameter has exactly the field's name, so only the this. qualifier makes the assignment
     * reach the field; without it the parameter would be assigned to itself.
     */
    public void setElectrcityNumber(String electrcityNumber) {
        this.electrcityNumber = electrcityNumber;
    }

    /**
     * Field and key both start with a capital letter. The annotation fixes the JSON key, so
     * renaming the field alone would not change the serialized name.
     */
    @SerializedName("PremiseCategoryCode")
    private String PremiseCategoryCode;
    public String getPremiseCategoryCode() {
        return PremiseCategoryCode;
    }
    /**
     * The parameter differs from the field only in the case of its first letter, and Java names
     * are case-sensitive, so the bare assignment already targets the field.
     */
    public void setPremiseCategoryCode(String premiseCategoryCode) {
        PremiseCategoryCode = premiseCategoryCode;
    }

    @SerializedName("SpouseQIDNo")
    private String SpouseQIDNo;
    public String getSpouseQIDNo() {
        return SpouseQIDNo;
    }
    public void setSpouseQIDNo(String spouseQIDNo) {
        SpouseQIDNo = spouseQIDNo;
    }

    /**
     * Flag values such as this one are Strings rather than booleans, so any text, including an
     * empty string or null, is stored and serialized as given. This class does not enforce which
     * values the receiving side accepts.
     */
    @SerializedName("IsQTRExemption")
    private String IsQTRExemption;
    public String getIsQTRExemption() {
        return IsQTRExemption;
    }
    public void setIsQTRExemption(String isQTRExemption) {
        IsQTRExemption = isQTRExemption;
    }

    /**
     * The three OtherAttach slots (1, 2 and 3) are separate fields with no shared list. Each id
     * must be set on its own, and nothing keeps the slots filled in order.
     */
    @SerializedName("OtherAttach1Id")
    private String OtherAttach1Id;
    public String getOtherAttach1Id() {
        return OtherAttach1Id;
    }
    public void setOtherAttach1Id(String otherAttach1Id) {
        OtherAttach1Id = otherAttach1Id;
    }

    @SerializedName("MaritalStatus")
    private String MaritalStatus;
    public String getMaritalStatus() {
        return MaritalStatus;
    }
    public void setMaritalStatus(String maritalStatus) {
        MaritalStatus = maritalStatus;
    }

    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    public String getCustomerNumber() {
        return CustomerNumber;
    }
    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    /**
     * AttachPath2Id is declared before AttachPath1Id and AttachPath3Id, and the constructor
     * mirrors this order: the second attachment-path argument (8th) comes before the first (11th)
     * and the third (13th).
     */
    @SerializedName("AttachPath2Id")
    private String AttachPath2Id;
    public String getAttachPath2Id() {
        return AttachPath2Id;
    }
    public void setAttachPath2Id(String attachPath2Id) {
        AttachPath2Id = attachPath2Id;
    }

    @SerializedName("ElectricAttachmentId")
    private String ElectricAttachmentId;
    public String getElectricAttachmentId() {
        return ElectricAttachmentId;
    }
    public void setElectricAttachmentId(String electricAttachmentId) {
        ElectricAttachmentId = electricAttachmentId;
    }

    /**
     * IsQTR is the 10th constructor argument and IsQTRExemption the 4th. Both are Strings, so
     * swapping them compiles and only shows up in the serialized data.
     */
    @SerializedName("IsQTR")
    private String IsQTR;
    public String getIsQTR() {
        return IsQTR;
    }
    public void setIsQTR(String isQTR) {
        IsQTR = isQTR;
    }

    @SerializedName("AttachPath1Id")
    private String AttachPath1Id;
    public String getAttachPath1Id() {
        return AttachPath1Id;
    }
    public void setAttachPath1Id(String attachPath1Id) {
        AttachPath1Id = attachPath1Id;
    }

    @SerializedName("IsPremiseOwner")
    private String IsPremiseOwner;
    public String getIsPremiseOwner() {
        return IsPremiseOwner;
    }
    public void setIsPremiseOwner(String isPremiseOwner) {
        IsPremiseOwner = isPremiseOwner;
    }

    @SerializedName("AttachPath3Id")
    private String AttachPath3Id;
    public String getAttachPath3Id() {
        return AttachPath3Id;
    }
    public void setAttachPath3Id(String attachPath3Id) {
        AttachPath3Id = attachPath3Id;
    }

    /**
     * The marriage attachment ids (MarriageAttachmentId and the Second, Third and Fourth variants)
     * are four independent fields. Setting a later one neither requires nor checks the earlier
     * ones.
     */
    @SerializedName("FourthMarriageAttachmentId")
    private String FourthMarriageAttachmentId;
    public String getFourthMarriageAttachmentId() {
        return FourthMarriageAttachmentId;
    }
    public void setFourthMarriageAttachmentId(String fourthMarriageAttachmentId) {
        FourthMarriageAttachmentId = fourthMarriageAttachmentId;
    }

    @SerializedName("Gender")
    private String Gender;
    public String getGender() {
        return Gender;
    }
    public void setGender(String gender) {
        Gender = gender;
    }

    /**
     * Date-like values are kept as raw Strings and no format is parsed or validated. The caller
     * decides the format, and any mismatch surfaces only where the value is consumed.
     */
    @SerializedName("QIDExpirydate")
    private String QIDExpirydate;
    public String getQIDExpirydate() {
        return QIDExpirydate;
    }
    /**
     * this. is needed here because the parameter name matches the field exactly, capital letters
     * included.
     */
    public void setQIDExpirydate(String QIDExpirydate) {
        this.QIDExpirydate = QIDExpirydate;
    }

    /**
     * moveIndate keeps a lower-case key, as do phone, email, postBox, customerName and
     * waterNumber, while most other keys start upper-case. When adding a similar field, copy the
     * key exactly.
     */
    @SerializedName("moveIndate")
    private String moveIndate;
    public String getMoveIndate() {
        return moveIndate;
    }
    public void setMoveIndate(String moveIndate) {
        this.moveIndate = moveIndate;
    }

    @SerializedName("WaterAttachmentId")
    private String WaterAttachmentId;
    public String getWaterAttachmentId() {
        return WaterAttachmentId;
    }
    public void setWaterAttachmentId(String waterAttachmentId) {
        WaterAttachmentId = waterAttachmentId;
    }

    @SerializedName("EffectiveDate")
    private String EffectiveDate;
    public String getEffectiveDate() {
        return EffectiveDate;
    }
    public void setEffectiveDate(String effectiveDate) {
        EffectiveDate = effectiveDate;
    }

    @SerializedName("ExemptionReason")
    private String ExemptionReason;
    public String getExemptionReason() {
        return ExemptionReason;
    }
    public void setExemptionReason(String exemptionReason) {
        ExemptionReason = exemptionReason;
    }

    @SerializedName("phone")
    private String phone;
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @SerializedName("HusbandDeathAttachmentId")
    private String HusbandDeathAttachmentId;
    public String getHusbandDeathAttachmentId() {
        return HusbandDeathAttachmentId;
    }
    public void setHusbandDeathAttachmentId(String husbandDeathAttachmentId) {
        HusbandDeathAttachmentId = husbandDeathAttachmentId;
    }

    /**
     * ContractStartDate and ContractEndDate are unrelated fields here. Nothing checks that the end
     * follows the start, or that either one is present.
     */
    @SerializedName("ContractStartDate")
    private String ContractStartDate;
    public String getContractStartDate() {
        return ContractStartDate;
    }
    public void setContractStartDate(String contractStartDate) {
        ContractStartDate = contractStartDate;
    }

    @SerializedName("QTRQIDAttachmentId")
    private String QTRQIDAttachmentId;
    public String getQTRQIDAttachmentId() {
        return QTRQIDAttachmentId;
    }
    public void setQTRQIDAttachmentId(String QTRQIDAttachmentId) {
        this.QTRQIDAttachmentId = QTRQIDAttachmentId;
    }

    @SerializedName("OtherAttach2Id")
    private String OtherAttach2Id;
    public String getOtherAttach2Id() {
        return OtherAttach2Id;
    }
    public void setOtherAttach2Id(String otherAttach2Id) {
        OtherAttach2Id = otherAttach2Id;
    }

    @SerializedName("OtherAttach3Id")
    private String OtherAttach3Id;
    public String getOtherAttach3Id() {
        return OtherAttach3Id;
    }
    public void setOtherAttach3Id(String otherAttach3Id) {
        OtherAttach3Id = otherAttach3Id;
    }

    /**
     * QID, SpouseQIDNo and QIDExpirydate are separate Strings, and nothing ties the expiry date or
     * the spouse number to this value.
     */
    @SerializedName("QID")
    private String QID;
    public String getQID() {
        return QID;
    }
    public void setQID(String QID) {
        this.QID = QID;
    }

    @SerializedName("PearlAttachmentId")
    private String PearlAttachmentId;
    public String getPearlAttachmentId() {
        return PearlAttachmentId;
    }
    public void setPearlAttachmentId(String pearlAttachmentId) {
        PearlAttachmentId = pearlAttachmentId;
    }

    @SerializedName("SecondMarriageAttachmentId")
    private String SecondMarriageAttachmentId;
    public String getSecondMarriageAttachmentId() {
        return SecondMarriageAttachmentId;
    }
    public void setSecondMarriageAttachmentId(String secondMarriageAttachmentId) {
        SecondMarriageAttachmentId = secondMarriageAttachmentId;
    }

    @SerializedName("ThirdMarriageAttachmentId")
    private String ThirdMarriageAttachmentId;
    public String getThirdMarriageAttachmentId() {
        return ThirdMarriageAttachmentId;
    }
    public void setThirdMarriageAttachmentId(String thirdMarriageAttachmentId) {
        ThirdMarriageAttachmentId = thirdMarriageAttachmentId;
    }

    @SerializedName("MarriageAttachmentId")
    private String MarriageAttachmentId;
    public String getMarriageAttachmentId() {
        return MarriageAttachmentId;
    }
    public void setMarriageAttachmentId(String marriageAttachmentId) {
        MarriageAttachmentId = marriageAttachmentId;
    }

    @SerializedName("AlternateMobileNumber")
    private String AlternateMobileNumber;
    public String getAlternateMobileNumber() {
        return AlternateMobileNumber;
    }
    public void setAlternateMobileNumber(String alternateMobileNumber) {
        AlternateMobileNumber = alternateMobileNumber;
    }

    @SerializedName("ContractType")
    private String ContractType;
    public String getContractType() {
        return ContractType;
    }
    public void setContractType(String contractType) {
        ContractType = contractType;
    }

    @SerializedName("AgencyName")
    private String AgencyName;
    public String getAgencyName() {
        return AgencyName;
    }
    public void setAgencyName(String agencyName) {
        AgencyName = agencyName;
    }

    @SerializedName("DivorceAttachmentId")
    private String DivorceAttachmentId;
    public String getDivorceAttachmentId() {
        return DivorceAttachmentId;
    }
    public void setDivorceAttachmentId(String divorceAttachmentId) {
        DivorceAttachmentId = divorceAttachmentId;
    }

    /**
     * Water and electric values are Strings, so a value such as 1234.5 is serialized as the text
     * given. No rounding, unit conversion or range check happens in this class.
     */
    @SerializedName("WaterValue")
    private String WaterValue;
    public String getWaterValue() {
        return WaterValue;
    }
    public void setWaterValue(String waterValue) {
        WaterValue = waterValue;
    }

    @SerializedName("ElectricValue")
    private String ElectricValue;
    public String getElectricValue() {
        return ElectricValue;
    }
    public void setElectricValue(String electricValue) {
        ElectricValue = electricValue;
    }

    @SerializedName("QTRExemptionLetterAttachmentId")
    private String QTRExemptionLetterAttachmentId;
    public String getQTRExemptionLetterAttachmentId() {
        return QTRExemptionLetterAttachmentId;
    }
    public void setQTRExemptionLetterAttachmentId(String QTRExemptionLetterAttachmentId) {
        this.QTRExemptionLetterAttachmentId = QTRExemptionLetterAttachmentId;
    }

    /**
     * RentalAmount is also a String, so an amount written as 5000 and one written as 5,000 are
     * each kept exactly as written.
     */
    @SerializedName("RentalAmount")
    private String RentalAmount;
    public String getRentalAmount() {
        return RentalAmount;
    }
    public void setRentalAmount(String rentalAmount) {
        RentalAmount = rentalAmount;
    }

    @SerializedName("QatariOwnerOrRental")
    private String QatariOwnerOrRental;
    public String getQatariOwnerOrRental() {
        return QatariOwnerOrRental;
    }
    public void setQatariOwnerOrRental(String qatariOwnerOrRental) {
        QatariOwnerOrRental = qatariOwnerOrRental;
    }

    @SerializedName("email")
    private String email;
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    @SerializedName("IsPearl")
    private String IsPearl;
    public String getIsPearl() {
        return IsPearl;
    }
    public void setIsPearl(String isPearl) {
        IsPearl = isPearl;
    }

    @SerializedName("ContractEndDate")
    private String ContractEndDate;
    public String getContractEndDate() {
        return ContractEndDate;
    }
    public void setContractEndDate(String contractEndDate) {
        ContractEndDate = contractEndDate;
    }

    @SerializedName("SpouseQIDAttachmentId")
    private String SpouseQIDAttachmentId;
    public String getSpouseQIDAttachmentId() {
        return SpouseQIDAttachmentId;
    }
    public void setSpouseQIDAttachmentId(String spouseQIDAttachmentId) {
        SpouseQIDAttachmentId = spouseQIDAttachmentId;
    }

    /**
     * The constructor's parameter for this field is spelled exactly like the field, which is why
     * the constructor assigns it through this.
     */
    @SerializedName("IsKMReading")
    private String IsKMReading;
    public String getIsKMReading() {
        return IsKMReading;
    }
    public void setIsKMReading(String isKMReading) {
        IsKMReading = isKMReading;
    }

    @SerializedName("Address")
    private String Address;
    public String getAddress() {
        return Address;
    }
    public void setAddress(String address) {
        Address = address;
    }

    @SerializedName("postBox")
    private String postBox;
    public String getPostBox() {
        return postBox;
    }
    public void setPostBox(String postBox) {
        this.postBox = postBox;
    }

    /**
     * NRANumber follows the same exact-name pattern, so both its setter and the constructor use
     * this. to reach the field.
     */
    @SerializedName("NRANumber")
    private String NRANumber;
    public String getNRANumber() {
        return NRANumber;
    }
    public void setNRANumber(String NRANumber) {
        this.NRANumber = NRANumber;
    }


    @SerializedName("customerName")
    private String customerName;
    public String getCustomerName() {
        return customerName;
    }
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }


    @SerializedName("DOB")
    private String DOB;
    public String getDOB() {
        return DOB;
    }
    public void setDOB(String DOB) {
        this.DOB = DOB;
    }


    /**
     * With Gson's default settings, a field that is still null at serialization is left out of the
     * JSON rather than written as null. Passing null for waterNumber therefore omits that key.
     */
    @SerializedName("waterNumber")
    private String waterNumber;
    public String getWaterNumber() {
        return waterNumber;
    }
    public void setWaterNumber(String waterNumber) {
        this.waterNumber = waterNumber;
    }


    @SerializedName("SerialNumber")
    private String SerialNumber;
    public String getSerialNumber() {
        return SerialNumber;
    }
    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    /**
     * All 52 parameters are Strings in field declaration order, so the compiler cannot catch two
     * swapped arguments. A new field needs a parameter at the matching position and an update at
     * each call site. Null arguments are stored without complaint.
     */
    public BeanMoveInWithQTR(String electrcityNumber, String premiseCategoryCode,
                             String spouseQIDNo, String IsQTRExemption, String otherAttach1Id,
                             String maritalStatus, String customerNumber, String attachPath2Id,
                             String electricAttachmentId, String IsQTR, String attachPath1Id,
                             String isPremiseOwner, String attachPath3Id,
                             String fourthMarriageAttachmentId, String gender,
                             String QIDExpirydate, String moveIndate, String waterAttachmentId,
                             String effectiveDate, String exemptionReason, String phone,
                             String husbandDeathAttachmentId, String contractStartDate,
                             String QTRQIDAttachmentId, String otherAttach2Id,
                             String otherAttach3Id, String QID, String pearlAttachmentId,
                             String secondMarriageAttachmentId, String thirdMarriageAttachmentId,
                             String marriageAttachmentId, String alternateMobileNumber,
                             String ContractType, String AgencyName,String DivorceAttachmentId,
                             String WaterValue,
                             String ElectricValue,
                             String QTRExemptionLetterAttachmentId,
                             String RentalAmount,
                             String QatariOwnerOrRental,
                             String email,String IsPearl,
                             String contractEndDate, String spouseQIDAttachmentId,
                             String IsKMReading,String Address,
                             String postBox,
                             String NRANumber,
                             String customerName,
                             String DOB,
                             String waterNumber,
                             String serialNumber) {
        // Each line copies one argument into its field. Lines without this. rely on the parameter
        // differing in case from the field (premiseCategoryCode versus PremiseCategoryCode). Lines
        // with this. cover parameters that share the field's exact name.
        this.electrcityNumber = electrcityNumber;
        PremiseCategoryCode = premiseCategoryCode;
        SpouseQIDNo = spouseQIDNo;
        this.IsQTRExemption = IsQTRExemption;
        OtherAttach1Id = otherAttach1Id;
        MaritalStatus = maritalStatus;
        CustomerNumber = customerNumber;
        AttachPath2Id = attachPath2Id;
        ElectricAttachmentId = electricAttachmentId;
        this.IsQTR = IsQTR;
        AttachPath1Id = attachPath1Id;
        IsPremiseOwner = isPremiseOwner;
        AttachPath3Id = attachPath3Id;
        FourthMarriageAttachmentId = fourthMarriageAttachmentId;
        Gender = gender;
        this.QIDExpirydate = QIDExpirydate;
        this.moveIndate = moveIndate;
        WaterAttachmentId = waterAttachmentId;
        EffectiveDate = effectiveDate;
        ExemptionReason = exemptionReason;
        this.phone = phone;
        HusbandDeathAttachmentId = husbandDeathAttachmentId;
        ContractStartDate = contractStartDate;
        this.QTRQIDAttachmentId = QTRQIDAttachmentId;
        OtherAttach2Id = otherAttach2Id;
        OtherAttach3Id = otherAttach3Id;
        this.QID = QID;
        PearlAttachmentId = pearlAttachmentId;
        SecondMarriageAttachmentId = secondMarriageAttachmentId;
        ThirdMarriageAttachmentId = thirdMarriageAttachmentId;
        MarriageAttachmentId = marriageAttachmentId;
        AlternateMobileNumber = alternateMobileNumber;
        this.ContractType = ContractType;
        this.AgencyName = AgencyName;
        this.DivorceAttachmentId = DivorceAttachmentId;
        this.WaterValue = WaterValue;
        this.ElectricValue = ElectricValue;
        this.QTRExemptionLetterAttachmentId = QTRExemptionLetterAttachmentId;
        this.RentalAmount = RentalAmount;
        this.QatariOwnerOrRental = QatariOwnerOrRental;
        this.email = email;
        this.IsPearl = IsPearl;
        ContractEndDate = contractEndDate;
        SpouseQIDAttachmentId = spouseQIDAttachmentId;
        this.IsKMReading = IsKMReading;
        this.Address = Address;
        this.postBox = postBox;
        this.NRANumber = NRANumber;
        this.customerName = customerName;
        this.DOB = DOB;
        this.waterNumber = waterNumber;
        // SerialNumber is set last, matching its place as the 52nd argument. The constructor does
        // nothing beyond these plain assignments.
        SerialNumber = serialNumber;
    }
}
