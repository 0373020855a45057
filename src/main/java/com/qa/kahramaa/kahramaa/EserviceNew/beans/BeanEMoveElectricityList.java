/*
 * Plain holder for one row of electricity data: an ID, electricity number, estimated electricity
 * and water consumption, estimated final bill, a boolean check flag, premise type, area, and
 * electricity, water and total bill amounts. The constructor sets every field at once, and the
 * accessors read or replace them one by one. Amounts are kept as strings and nothing here adds
 * them up, so totalBillAmount is whatever the caller passed.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

public class BeanEMoveElectricityList {
    /**
     * Text values with no parsing; a null or empty amount is stored as given.
     */
    private String premiseType, area, electricityBill, waterBill, totalBillAmount;

    public String getPremiseType() {
        return premiseType;
    }

    public void setPremiseType(String premiseType) {
        this.premiseType = premiseType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getElectricityBill() {
        return electricityBill;
    }

    public void setElectricityBill(String electricityBill) {
        this.electricityBill = electricityBill;
    }

    public String getWaterBill() {
        return waterBill;
    }

    public void setWaterBill(String waterBill) {
        this.waterBill = waterBill;
    }

    public String getTotalBillAmount() {
        return totalBillAmount;
    }

    public void setTotalBillAmount(String totalBillAmount) {
        this.totalBillAmount = totalBillAmount;
    }

    /**
     * Eleven parameters, ten Strings plus the boolean in sixth place, so swapped String arguments
     * still compile; keep the declared order.
     */
    public BeanEMoveElectricityList(String ID, String electricityNo, String estimatedConsumptionEl,
                                    String estimatedConsumptionWt, String estimatedFinalBill,
                                    boolean check, String premiseType, String area, String electricityBill, String waterBill, String totalBillAmount) {
        this.ID = ID;
        this.electricityNo = electricityNo;
        this.estimatedConsumptionEl = estimatedConsumptionEl;
        this.estimatedConsumptionWt = estimatedConsumptionWt;
        this.estimatedFinalBill = estimatedFinalBill;
        this.check = check;
        this.premiseType = premiseType;
        this.area = area;
        this.electricityBill = electricityBill;
        this.waterBill = waterBill;
        this.totalBillAmount = totalBillAmount;
    }

    /**
     * Declared after the constructor; Java sets all fields to their defaults before the
     * constructor body runs, so this order has no effect.
     */
    private String ID;
    private String electricityNo;
    private String estimatedConsumptionEl;
    private String estimatedConsumptionWt;
    private String estimatedFinalBill;
    /**
     * Flag set in the constructor and read through isCheck; it defaults to false only if the field
     * is never assigned, which this constructor always does.
     */
    private boolean check;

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

    public String getEstimatedConsumptionEl() {
        return estimatedConsumptionEl;
    }

    public void setEstimatedConsumptionEl(String estimatedConsumptionEl) {
        this.estimatedConsumptionEl = estimatedConsumptionEl;
    }

    public String getEstimatedConsumptionWt() {
        return estimatedConsumptionWt;
    }

    public void setEstimatedConsumptionWt(String estimatedConsumptionWt) {
        this.estimatedConsumptionWt = estimatedConsumptionWt;
    }

    public String getEstimatedFinalBill() {
        return estimatedFinalBill;
    }

    public void setEstimatedFinalBill(String estimatedFinalBill) {
        this.estimatedFinalBill = estimatedFinalBill;
    }


    /**
     * Uses the isCheck naming, while BeanEMoveSelectedList exposes its flag as getCheck.
     */
    public boolean isCheck() {
        return check;
    }


    public void setCheck(boolean check) {
        this.check = check;
    }

}
