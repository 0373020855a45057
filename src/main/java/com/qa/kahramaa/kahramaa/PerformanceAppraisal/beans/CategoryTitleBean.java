/*
 * Holds one category title row: its id, title, maximum and obtained scores as text, and optionally
 * a discussion text, a discussed marker and an edited flag. One constructor fills only the first
 * four fields and the other fills all seven. Equality and hashing are overridden so that beans can
 * be compared by title.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import java.io.Serializable;

/**
 * A model class which represents the information
 * of category title details.
 */
public class CategoryTitleBean implements Serializable {
    private Integer id;
    private String title;
    private String maxScore;
    private String obtainedScore;
    private String isDiscussed;
    /**
     * Boxed Boolean, so it stays null until the seven-argument constructor or setEdited sets it.
     */
    private Boolean isEdited;
    private String discussion;

    /**
     * Leaves discussion, isDiscussed and isEdited null, so callers reading those fields from a
     * bean built this way get null.
     */
    public CategoryTitleBean(Integer id, String title, String maxScore,String obtainedScore) {
        this.id = id;
        this.title = title;
        this.maxScore = maxScore;
        this.obtainedScore = obtainedScore;
    }

    public CategoryTitleBean(Integer id, String title,String maxScore,String obtainedScore, String discussion, String isDiscussed,Boolean isEdited) {
        this.id = id;
        this.isDiscussed = isDiscussed;
        this.isEdited = isEdited;
        this.discussion = discussion;
        this.obtainedScore = obtainedScore;
        this.maxScore = maxScore;
        this.title = title;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getObtainedScore() {
        return obtainedScore;
    }

    public void setObtainedScore(String obtainedScore) {
        this.obtainedScore = obtainedScore;
    }

    public String getDiscussion() {
        return discussion;
    }

    public void setDiscussion(String discussion) {
        this.discussion = discussion;
    }

    public String getIsDiscussed() {
        return isDiscussed;
    }

    public void setIsDiscussed(String isDiscussed) {
        this.isDiscussed = isDiscussed;
    }

    public Boolean getEdited() {
        return isEdited;
    }

    public void setEdited(Boolean edited) {
        isEdited = edited;
    }

    /**
     * Two beans are equal when their titles match ignoring case, so "Quality" and "QUALITY" are
     * equal. Score, id and discussion fields play no part in the comparison. The argument is cast
     * straight to CategoryTitleBean.
     */
    @Override
    public boolean equals(Object obj) {
        String otherTitle = ((CategoryTitleBean) obj).getTitle();
        return this.getTitle().equalsIgnoreCase(otherTitle);
    }

    /**
     * Starts from 17 and folds in the title hash, then the max score hash, multiplying by 31
     * before each step. Both title and maxScore must be non-null when this runs.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + this.getTitle().hashCode();
        result = 31 * result + this.getMaxScore().hashCode();

        return result;
    }
}
