package com.qa.kahramaa.kahramaa.InitialTutorial.beans;

import java.io.Serializable;

/**
 * One tutorial page: the name of its drawable and the text shown under it.
 */
public class BeanTutorialData implements Serializable {
    private String imageName;
    private String text;

    public BeanTutorialData(String imageName, String text) {
        this.imageName = imageName;
        this.text = text;
    }

    public String getImageName() {
        return imageName;
    }

    public String getText() {
        return text;
    }
}
