package com.qa.kahramaa.kahramaa.OnBoarding.beans;

/**
 * One page of a walk-through: its picture (a drawable id), a title and a description.
 */
public class OnBoardItem {
    private int imageID;
    private String title;
    private String description;

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
