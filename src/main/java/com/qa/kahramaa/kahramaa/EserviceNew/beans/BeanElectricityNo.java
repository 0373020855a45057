/*
 * Holds an ID, an electricity number and a boolean check flag, plus isQatari, IsPearl and waterNo
 * when the six-argument constructor is used. It has plain getters and setters and no Gson key
 * bindings, so Gson would use the raw field names as JSON keys.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

public class BeanElectricityNo {

    private String ID;
    private String electricityNo;
    /**
     * A primitive boolean read through getCheck rather than isCheck; both constructors set it
     * explicitly.
     */
    private boolean check;
    private  String isQatari;

    public BeanElectricityNo(String ID, String electricityNo, boolean check,String isQatari,String IsPearl,String waterNo) {
        this.ID = ID;
        this.electricityNo = electricityNo;
        this.check = check;
        this.isQatari = isQatari;
        this.IsPearl = IsPearl;
        this.waterNo = waterNo;
    }

    /**
     * Leaves isQatari, IsPearl and waterNo null, so code that reads them from an instance built
     * here must handle null.
     */
    public BeanElectricityNo(String ID, String electricityNo, boolean check) {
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

    public String getElectricityNo() {
        return electricityNo;
    }

    public void setElectricityNo(String electricityNo) {
        this.electricityNo = electricityNo;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
    public String getIsQatari() {
        return isQatari;
    }

    public void setIsQatari(String isQatari) {
        this.isQatari = isQatari;
    }
    public String getIsPearl() {
        return IsPearl;
    }

    public void setIsPearl(String IsPearl) {
        this.IsPearl = IsPearl;
    }
    private  String IsPearl;
    public String getWaterNo() {
        return waterNo;
    }

    public void setWaterNo(String waterNo) {
        this.waterNo = waterNo;
    }
    private  String waterNo;
}
