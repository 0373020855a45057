package com.qa.kahramaa.kahramaa.Gallery.beans;

/**
 * One image of an attachment gallery, by its address (a file URI or the upload's returned name).
 */
public class ImageBeans {
    private String url;

    public ImageBeans(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
