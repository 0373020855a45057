/*
 * Models one sub element of an appraisal document as returned in JSON: an Integer id, paired _EN
 * and unsuffixed labels and explanations, and maximum and obtained scores held as strings. Each
 * field carries @SerializedName for its JSON key and @Expose, so it is still included when Gson is
 * built to skip fields without @Expose.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCategAppraisalDoc {

    /**
     * A boxed Integer, so a missing ELEMENT_ID key leaves it null rather than 0.
     */
    @SerializedName("ELEMENT_ID")
    @Expose
    private Integer eLEMENTID;
    @SerializedName("SUB_ELEMENT_EN")
    @Expose
    private String sUBELEMENTEN;
    @SerializedName("SUB_ELEMENT")
    @Expose
    private String sUBELEMENT;
    @SerializedName("ELEMENT_EXPLANATION_EN")
    @Expose
    private String eLEMENTEXPLANATIONEN;
    @SerializedName("ELEMENT_EXPLANATION")
    @Expose
    private String eLEMENTEXPLANATION;
    /**
     * The score is kept as text, such as "5", so it must be parsed before it is compared or
     * summed.
     */
    @SerializedName("MAX_SCORE")
    @Expose
    private String mAXSCORE;
    /**
     * Unlike the other keys, this JSON key mixes cases, and the reply must spell it exactly this
     * way because Gson matches keys case-sensitively.
     */
    @SerializedName("Element_Obtain_SCORE")
    @Expose
    private String Element_Obtain_SCORE;

    public String getELEMENTEXPLANATION() {
        return eLEMENTEXPLANATION;
    }

    public void setELEMENTEXPLANATION(String eLEMENTEXPLANATION) {
        this.eLEMENTEXPLANATION = eLEMENTEXPLANATION;
    }

    public String getELEMENTEXPLANATIONEN() {
        return eLEMENTEXPLANATIONEN;
    }

    public void setELEMENTEXPLANATIONEN(String eLEMENTEXPLANATIONEN) {
        this.eLEMENTEXPLANATIONEN = eLEMENTEXPLANATIONEN;
    }

    public Integer getELEMENTID() {
        return eLEMENTID;
    }

    public void setELEMENTID(Integer eLEMENTID) {
        this.eLEMENTID = eLEMENTID;
    }

    public String getMAXSCORE() {
        return mAXSCORE;
    }

    public void setMAXSCORE(String mAXSCORE) {
        this.mAXSCORE = mAXSCORE;
    }

    public String getSUBELEMENT() {
        return sUBELEMENT;
    }

    public void setSUBELEMENT(String sUBELEMENT) {
        this.sUBELEMENT = sUBELEMENT;
    }

    public String getSUBELEMENTEN() {
        return sUBELEMENTEN;
    }

    public void setSUBELEMENTEN(String sUBELEMENTEN) {
        this.sUBELEMENTEN = sUBELEMENTEN;
    }

    public String getElement_Obtain_SCORE() {
        return Element_Obtain_SCORE;
    }

    public void setElement_Obtain_SCORE(String element_Obtain_SCORE) {
        this.Element_Obtain_SCORE = element_Obtain_SCORE;
    }
}
