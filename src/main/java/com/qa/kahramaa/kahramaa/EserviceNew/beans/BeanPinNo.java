/*
 * Plain holder for an ID, a PIN number and a check flag; it has no JSON annotations and is filled
 * through its constructor.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

public class BeanPinNo {

    private String ID;
    private String pinNo;
    /**
     * Primitive, so it can never be null and defaults to false; it is read through getCheck, not
     * isCheck.
     */
    private boolean check;

    public BeanPinNo(String ID, String pinNo, boolean check) {
        this.ID = ID;
        this.pinNo = pinNo;
        this.check = check;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPinNo() {
        return pinNo;
    }

    public void setPinNo(String pinNo) {
        this.pinNo = pinNo;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
