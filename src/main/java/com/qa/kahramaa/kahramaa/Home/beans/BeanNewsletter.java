package com.qa.kahramaa.kahramaa.Home.beans;

/**
 * One page of the home news pager when no advertisement can be shown: a title, a date and the
 * address of its image.
 */
public class BeanNewsletter {
    private String title;
    private String date;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
