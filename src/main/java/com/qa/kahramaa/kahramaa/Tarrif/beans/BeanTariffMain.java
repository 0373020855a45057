/*
 * Gson model for one premises type, with English and Arabic titles, two image strings and a
 * selection flag. It is Serializable, so an ArrayList of it can travel in a Bundle, as
 * TariffDetailFragment.newInstance does.
 */
package com.qa.kahramaa.kahramaa.Tarrif.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanTariffMain implements Serializable {

    @SerializedName("PremisesId")
    private String PremisesId;

    /**
     * This field has no SerializedName, so Gson matches the JSON key by the field name itself; the
     * same holds for ImageUnSelected and selected.
     */
    private String ImageSelected;

    private String ImageUnSelected;

    @SerializedName("premisTypeEN")
    private String premisTypeEN;

    @SerializedName("premisTypeAR")
    private String premisTypeAR;

    boolean selected;

    public String getID() {
        return PremisesId;
    }

    public void setID(String ID) {
        this.PremisesId = ID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImageSelected() {
        return ImageSelected;
    }

    public void setImageSelected(String imageSelected) {
        ImageSelected = imageSelected;
    }

    public String getImageUnSelected() {
        return ImageUnSelected;
    }

    public void setImageUnSelected(String imageUnSelected) {
        ImageUnSelected = imageUnSelected;
    }

    /**
     * The title accessors read and write premisTypeEN and premisTypeAR, so the JSON keys differ
     * from the getter names.
     */
    public String getTitleEn() {
        return premisTypeEN;
    }

    public void setTitleEn(String titleEn) {
        this.premisTypeEN = titleEn;
    }

    public String getTitleAr() {
        return premisTypeAR;
    }

    public void setTitleAr(String titleAr) {
        this.premisTypeAR = titleAr;
    }
}
