package com.qa.kahramaa.kahramaa.Employee.beans;

/**
 * One row of the employee dashboard list: name, description, a value text and an image resource
 * (-1 when the row shows the value instead of an image), and whether the value pulses.
 */
public class EmployeeBeans {
    private String item_name;
    private String item_description;
    private String item_value;
    private int image_path = -1;
    private boolean animate;

    public String getItem_name() {
        return item_name;
    }

    public String getItem_description() {
        return item_description;
    }

    public String getItem_value() {
        return item_value;
    }

    public int getImage_path() {
        return image_path;
    }

    public boolean isAnimate() {
        return animate;
    }
}
