/*
 * Serializable Gson bean gathering a move-in date, QID, electricity and water numbers, phone, post
 * box, email, customer name, address, customer number and three attachment paths. The constructor
 * fills every field at once, and the accessors below read or replace them one by one. All values
 * are strings, so no date, number or path format is checked here.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanDepositPayment implements Serializable {

    /**
     * Each SerializedName string is the exact JSON key; the keys mix lower camel case, such as
     * moveIndate, with capitalised names, such as Address and CustomerNumber, and renaming a key
     * changes what is sent.
     */
    @SerializedName("moveIndate")
    private String moveIndate;

    @SerializedName("QID")
    private String QID;

    /**
     * The key is spelled exactly "electrcityNumber"; the getter and setter use the same spelling.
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

    @SerializedName("Address")
    private String Address;

    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    /**
     * The three attachment slots are a fixed count; a fourth path would need its own field and
     * key.
     */
    @SerializedName("AttachPath1")
    private String AttachPath1;
    @SerializedName("AttachPath2")
    private String AttachPath2;
    @SerializedName("AttachPath3")
    private String AttachPath3;

    /**
     * All thirteen parameters are Strings, so swapping two arguments still compiles and silently
     * puts a value under the wrong JSON key; pass them in declared order.
     */
    public BeanDepositPayment(String moveIndate, String QID, String electrcityNumber,
                              String waterNumber, String phone, String postBox, String email,
                              String customerName, String Address, String CustomerNumber,
                              String AttachPath1, String AttachPath2, String AttachPath3) {
        this.moveIndate = moveIndate;
        this.QID = QID;
        this.electrcityNumber = electrcityNumber;
        this.waterNumber = waterNumber;
        this.phone = phone;
        this.postBox = postBox;
        this.email = email;
        this.customerName = customerName;
        this.Address = Address;
        this.CustomerNumber = CustomerNumber;
        this.AttachPath1 = AttachPath1;
        this.AttachPath2 = AttachPath2;
        this.AttachPath3 = AttachPath3;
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

    public String getAddress() {
        return Address;
    }

    /**
     * The parameter is lowercase and the field is capitalised, so this assignment writes the field
     * without needing this; the same holds for the setters below.
     */
    public void setAddress(String address) {
        Address = address;
    }

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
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

}
