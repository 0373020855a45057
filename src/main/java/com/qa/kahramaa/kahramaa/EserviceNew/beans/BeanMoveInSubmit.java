/*
 * Gathers in one flat object the values for a move-in submission: customer number and name,
 * address, move-in date, QID, the two utility numbers, phone, post box, email, the electric and
 * water values, two flags and six attachment strings. Gson writes each field under the key in its
 * annotation, and several keys differ in case or spelling from the keys of the other move-in
 * beans, so the JSON shape comes from these annotations alone. Every field, flags included, is a
 * String. Unlike the other move-in beans, this class does not implement Serializable.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanMoveInSubmit {
    /**
     * JSON keys are case-sensitive: "CustomerNumber" and "customerNumber" are different keys, so
     * switching to the spelling used in BeanMoveInPersonalDetails would change the output.
     */
    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    @SerializedName("Address")
    private String Address;
    /**
     * The key is "moveIndate" with a lower-case d, unlike "moveInDate" in
     * BeanMoveInContractDetails, and JSON treats the two as different keys.
     */
    @SerializedName("moveIndate")
    private String moveIndate;
    @SerializedName("QID")
    private String QID;
    /**
     * Both the key and the field are spelled "electrcityNumber". A value copied from the contract
     * bean's electricityNumber is still written under this spelling.
     */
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
     * IsKMReading and IsPearl are Strings, whereas BeanMoveInContractDetails holds isPearl as a
     * boolean. A caller must turn that boolean into text, and Gson emits exactly the text chosen.
     */
    @SerializedName("IsKMReading")
    private String IsKMReading;
    @SerializedName("IsPearl")
    private String IsPearl;
    /**
     * The attachment fields hold whatever string the caller supplies. Default Gson skips null
     * fields when writing, so an attachment left null is left out of the JSON rather than written
     * as null.
     */
    @SerializedName("AttachPath1")
    private String AttachPath1;
    @SerializedName("AttachPath2")
    private String AttachPath2;
    @SerializedName("AttachPath3")
    private String AttachPath3;
    @SerializedName("ElectricAttachment")
    private String ElectricAttachment;
    @SerializedName("WaterAttachment")
    private String WaterAttachment;
    @SerializedName("PearlAttachment")
    private String PearlAttachment;

    /**
     * Maps twenty String parameters positionally onto the fields, so a swapped pair compiles
     * silently. Most fields start with a capital while the parameters do not, so a plain
     * assignment like CustomerNumber = customerNumber needs no "this". QID keeps "this." because
     * the parameter and the field share the exact name, and without it the parameter would be
     * assigned to itself.
     */
    public BeanMoveInSubmit(String customerNumber, String address, String moveIndate, String QID,
                            String electrcityNumber, String waterNumber, String phone, String postBox, String email,
                            String customerName, String electricValue, String waterValue, String isKMReading,
                            String isPearl, String attachPath1, String attachPath2, String attachPath3, String electricAttachment,
                            String waterAttachment, String pearlAttachment) {
        CustomerNumber = customerNumber;
        Address = address;
        this.moveIndate = moveIndate;
        this.QID = QID;
        this.electrcityNumber = electrcityNumber;
        this.waterNumber = waterNumber;
        this.phone = phone;
        this.postBox = postBox;
        this.email = email;
        this.customerName = customerName;
        ElectricValue = electricValue;
        WaterValue = waterValue;
        IsKMReading = isKMReading;
        IsPearl = isPearl;
        AttachPath1 = attachPath1;
        AttachPath2 = attachPath2;
        AttachPath3 = attachPath3;
        ElectricAttachment = electricAttachment;
        WaterAttachment = waterAttachment;
        PearlAttachment = pearlAttachment;
    }

    public String getCustomerNumber() {
        return CustomerNumber;
    }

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

    public String getAttachPath1() {
        return AttachPath1;
    }

    public void setAttachPath1(String attachPath1) {
        AttachPath1 = attachPath1;
    }

    public String getAttachPath2() {
        return AttachPath2;
    }

    public void setAttachPath2(String attachPath2) {
        AttachPath2 = attachPath2;
    }

    public String getAttachPath3() {
        return AttachPath3;
    }

    public void setAttachPath3(String attachPath3) {
        AttachPath3 = attachPath3;
    }

    public String getElectricAttachment() {
        return ElectricAttachment;
    }

    public void setElectricAttachment(String electricAttachment) {
        ElectricAttachment = electricAttachment;
    }

    public String getWaterAttachment() {
        return WaterAttachment;
    }

    public void setWaterAttachment(String waterAttachment) {
        WaterAttachment = waterAttachment;
    }

    public String getPearlAttachment() {
        return PearlAttachment;
    }

    public void setPearlAttachment(String pearlAttachment) {
        PearlAttachment = pearlAttachment;
    }
}
