/*
 * Models one key element read from JSON: an id, two text labels, its maximum and obtained scores
 * as ints, and the list of DiscussionPointsSubElement entries beneath it. Gson fills the annotated
 * fields from the keys named in @SerializedName. check is a separate selection flag kept alongside
 * that data and set through setCheck.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscussionPointsKeyElement implements Serializable
{

    @SerializedName("KEY_ELEMENT_ID")
    private int KEY_ELEMENT_ID;
    @SerializedName("KEY_ELEMENT_EN")
    private String KEY_ELEMENT_EN;
    @SerializedName("KEY_ELEMENT")
    private String KEY_ELEMENT;
    @SerializedName("KEY_ELEMENT_SCORE_MAX")
    private int KEY_ELEMENT_SCORE_MAX;
    @SerializedName("KEY_ELEMENT_SCORE_OBTAINED")
    private int KEY_ELEMENT_SCORE_OBTAINED;
    @SerializedName("SubCategory")
    private ArrayList<DiscussionPointsSubElement> SubCategory;

    private boolean check = false;

    public int getKEY_ELEMENT_ID() {
        return KEY_ELEMENT_ID;
    }

    public void setKEY_ELEMENT_ID(int KEY_ELEMENT_ID) {
        this.KEY_ELEMENT_ID = KEY_ELEMENT_ID;
    }

    public String getKEY_ELEMENT_EN() {
        return KEY_ELEMENT_EN;
    }

    public void setKEY_ELEMENT_EN(String KEY_ELEMENT_EN) {
        this.KEY_ELEMENT_EN = KEY_ELEMENT_EN;
    }

    public String getKEY_ELEMENT() {
        return KEY_ELEMENT;
    }

    public void setKEY_ELEMENT(String KEY_ELEMENT) {
        this.KEY_ELEMENT = KEY_ELEMENT;
    }

    public int getKEY_ELEMENT_SCORE_MAX() {
        return KEY_ELEMENT_SCORE_MAX;
    }

    public void setKEY_ELEMENT_SCORE_MAX(int KEY_ELEMENT_SCORE_MAX) {
        this.KEY_ELEMENT_SCORE_MAX = KEY_ELEMENT_SCORE_MAX;
    }

    public int getKEY_ELEMENT_SCORE_OBTAINED() {
        return KEY_ELEMENT_SCORE_OBTAINED;
    }

    public void setKEY_ELEMENT_SCORE_OBTAINED(int KEY_ELEMENT_SCORE_OBTAINED) {
        this.KEY_ELEMENT_SCORE_OBTAINED = KEY_ELEMENT_SCORE_OBTAINED;
    }

    public ArrayList<DiscussionPointsSubElement> getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(ArrayList<DiscussionPointsSubElement> subCategory) {
        SubCategory = subCategory;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
