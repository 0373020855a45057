/*
 * Holds an ID, an electricity number and a boolean check flag, the same three values that
 * BeanEMoveElectricityList also stores.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

public class BeanEMoveSelectedList {


    public BeanEMoveSelectedList(String ID, String electricityNo, boolean check) {
        this.ID = ID;
        this.electricityNo = electricityNo;
        this.check = check;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    private String ID;

    public String getElectricityNo() {
        return electricityNo;
    }

    public void setElectricityNo(String electricityNo) {
        this.electricityNo = electricityNo;
    }

    private String electricityNo;


    private boolean check;

    /**
     * Named getCheck, not isCheck, so code that expects the is-prefix form will not find it.
     */
    public boolean getCheck() {
        return check;
    }


    /**
     * The parameter is named isDefault, but its value is stored in check and read back by
     * getCheck.
     */
    public void setCheck(boolean isDefault) {
        this.check = isDefault;
    }


}
