/*
 * Holds one entry of a service list: an icon, an ID, Arabic and English descriptions and a
 * nationality flag, all kept as strings and mapped to JSON keys through Gson annotations. It can
 * be built by hand through either constructor or filled field by field through the setters.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EServicesInfoCustom implements Serializable {

    /**
     * Takes the English description before the Arabic one, the reverse of the field order, so
     * callers must pass the arguments in this order or the two texts end up swapped.
     */
    public EServicesInfoCustom(String icon, String ID, String serviceDescEN, String serviceDescAR, String isqatari) {
        Icon = icon;
        this.ID = ID;
        ServiceDescAR = serviceDescAR;
        ServiceDescEN = serviceDescEN;
        Isqatari = isqatari;
    }

    /**
     * Sets only the icon. The ID, both descriptions and the flag stay null until their setters are
     * called.
     */
    public EServicesInfoCustom(String icon) {
        Icon = icon;
    }

    @SerializedName("Icon")
    private String Icon;
    @SerializedName("ID")
    private String ID;
    @SerializedName("ServiceDescAR")
    private String ServiceDescAR;
    @SerializedName("ServiceDescEN")
    private String ServiceDescEN;
    @SerializedName("Isqatari")
    private String Isqatari;

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getServiceDescAR() {
        return ServiceDescAR;
    }

    public void setServiceDescAR(String serviceDescAR) {
        ServiceDescAR = serviceDescAR;
    }

    public String getServiceDescEN() {
        return ServiceDescEN;
    }

    public void setServiceDescEN(String serviceDescEN) {
        ServiceDescEN = serviceDescEN;
    }

    public String getIsqatari() {
        return Isqatari;
    }

    public void setIsqatari(String isqatari) {
        Isqatari = isqatari;
    }

}
