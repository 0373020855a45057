/*
 * Carries one name/value pair sent or received under the JSON keys PropertyName and PropertyValue;
 * both are plain Strings with no check on content, and either may be null.
 */
package com.qa.kahramaa.kahramaa.Employee.beans;

import com.google.gson.annotations.SerializedName;

public class BeanALCL {

    @SerializedName("PropertyName")
    private String PropertyName;

    @SerializedName("PropertyValue")
    private String PropertyValue;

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
