package com.qa.kahramaa.kahramaa.Base.fragments.abstracts;

/**
 * One item of the footer menu: id is the fixed key that FooterBar switches on, name the shown
 * label, img the name of its drawable, counter the badge count (shown only when above 0).
 */
public class BeanFooterList {

    private String id;
    private String name;
    private String img;
    private int counter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
