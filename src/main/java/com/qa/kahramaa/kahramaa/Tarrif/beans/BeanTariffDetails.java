/*
 * Plain holder for one tariff layer row: an identifier, English and Arabic titles, a range and a
 * calculation, all kept as strings. It has no Gson annotations and is not Serializable, so it is
 * built in code through the constructor and then read or changed through its getters and setters.
 */
package com.qa.kahramaa.kahramaa.Tarrif.beans;

public class BeanTariffDetails {

    private String ID;
    private String titleLayerEn;
    private String titleLayerAr;
    private String tarrifRange;
    private String tarrifCal;


    /**
     * Arguments follow the field order: ID, English title, Arabic title, range, then calculation.
     */
    public BeanTariffDetails(String ID, String titleLayerEn, String titleLayerAr, String tarrifRange, String tarrifCal) {
        this.ID = ID;
        this.titleLayerEn = titleLayerEn;
        this.titleLayerAr = titleLayerAr;
        this.tarrifRange = tarrifRange;
        this.tarrifCal = tarrifCal;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitleLayerEn() {
        return titleLayerEn;
    }

    public void setTitleLayerEn(String titleLayerEn) {
        this.titleLayerEn = titleLayerEn;
    }

    public String getTitleLayerAr() {
        return titleLayerAr;
    }

    public void setTitleLayerAr(String titleLayerAr) {
        this.titleLayerAr = titleLayerAr;
    }

    public String getTarrifRange() {
        return tarrifRange;
    }

    public void setTarrifRange(String tarrifRange) {
        this.tarrifRange = tarrifRange;
    }

    public String getTarrifCal() {
        return tarrifCal;
    }

    public void setTarrifCal(String tarrifCal) {
        this.tarrifCal = tarrifCal;
    }
}
