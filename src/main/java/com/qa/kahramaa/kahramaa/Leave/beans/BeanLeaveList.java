/*
 * Holds one named property from a leave-related list. It carries a name, a value and two
 * descriptions, one in PropertyDescription and one in PropertyDescriptionAR. Every field is a
 * String that Gson maps through its @SerializedName key, and getters and setters expose all four.
 */
package com.qa.kahramaa.kahramaa.Leave.beans;

import com.google.gson.annotations.SerializedName;

public class BeanLeaveList {

    @SerializedName("PropertyDescription")
    private String PropertyDescription;

    @SerializedName("PropertyDescriptionAR")
    private String PropertyDescriptionAR;

    @SerializedName("PropertyName")
    private String PropertyName;

    /**
     * Kept as a String even if it holds a number or code, so callers compare or parse it
     * themselves.
     */
    @SerializedName("PropertyValue")
    private String PropertyValue;


    /**
     * The argument order is description, AR description, name, value. All four are String, so a
     * swapped argument is not caught by the compiler.
     */
    public BeanLeaveList(String propertyDescription, String propertyDescriptionAR, String propertyName, String propertyValue) {
        PropertyDescription = propertyDescription;
        PropertyDescriptionAR = propertyDescriptionAR;
        PropertyName = propertyName;
        PropertyValue = propertyValue;
    }


    public String getPropertyDescription() {
        return PropertyDescription;
    }

    public void setPropertyDescription(String propertyDescription) {
        PropertyDescription = propertyDescription;
    }

    public String getPropertyDescriptionAR() {
        return PropertyDescriptionAR;
    }

    public void setPropertyDescriptionAR(String propertyDescriptionAR) {
        PropertyDescriptionAR = propertyDescriptionAR;
    }

    public String getPropertyName() {
        return PropertyName;
    }

    public void setPropertyName(String propertyName) {
        PropertyName = propertyName;
    }

    public String getPropertyValue() {
        return PropertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        PropertyValue = propertyValue;
    }
}
