/*
 * Models one sub element inside a key element's SubCategory list: an id, paired _EN and unsuffixed
 * labels and explanations, and integer maximum and obtained scores. Gson fills each field from the
 * JSON key in its @SerializedName. The class declares no constructor, so instances come from the
 * implicit no-argument one with every field at its default.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscussionPointsSubElement implements Serializable
{

    @SerializedName("ELEMENT_ID")
    private int  ELEMENT_ID ;
    @SerializedName("SUB_ELEMENT_EN")
    private String SUB_ELEMENT_EN;
    @SerializedName("SUB_ELEMENT")
    private String SUB_ELEMENT;
    @SerializedName("ELEMENT_EXPLANATION_EN")
    private String ELEMENT_EXPLANATION_EN;
    @SerializedName("ELEMENT_EXPLANATION")
    private String ELEMENT_EXPLANATION;
    @SerializedName("SUB_ELEMENT_SCORE_MAX")
    private int SUB_ELEMENT_SCORE_MAX;
    @SerializedName("SUB_ELEMENT_SCORE_OBTAINED")
    private int SUB_ELEMENT_SCORE_OBTAINED;

    public int getELEMENT_ID() {
        return ELEMENT_ID;
    }

    public void setELEMENT_ID(int ELEMENT_ID) {
        this.ELEMENT_ID = ELEMENT_ID;
    }

    public String getSUB_ELEMENT_EN() {
        return SUB_ELEMENT_EN;
    }

    public void setSUB_ELEMENT_EN(String SUB_ELEMENT_EN) {
        this.SUB_ELEMENT_EN = SUB_ELEMENT_EN;
    }

    public String getSUB_ELEMENT() {
        return SUB_ELEMENT;
    }

    public void setSUB_ELEMENT(String SUB_ELEMENT) {
        this.SUB_ELEMENT = SUB_ELEMENT;
    }

    public String getELEMENT_EXPLANATION_EN() {
        return ELEMENT_EXPLANATION_EN;
    }

    public void setELEMENT_EXPLANATION_EN(String ELEMENT_EXPLANATION_EN) {
        this.ELEMENT_EXPLANATION_EN = ELEMENT_EXPLANATION_EN;
    }

    public String getELEMENT_EXPLANATION() {
        return ELEMENT_EXPLANATION;
    }

    public void setELEMENT_EXPLANATION(String ELEMENT_EXPLANATION) {
        this.ELEMENT_EXPLANATION = ELEMENT_EXPLANATION;
    }

    public int getSUB_ELEMENT_SCORE_MAX() {
        return SUB_ELEMENT_SCORE_MAX;
    }

    public void setSUB_ELEMENT_SCORE_MAX(int SUB_ELEMENT_SCORE_MAX) {
        this.SUB_ELEMENT_SCORE_MAX = SUB_ELEMENT_SCORE_MAX;
    }

    public int getSUB_ELEMENT_SCORE_OBTAINED() {
        return SUB_ELEMENT_SCORE_OBTAINED;
    }

    public void setSUB_ELEMENT_SCORE_OBTAINED(int SUB_ELEMENT_SCORE_OBTAINED) {
        this.SUB_ELEMENT_SCORE_OBTAINED = SUB_ELEMENT_SCORE_OBTAINED;
    }
}
