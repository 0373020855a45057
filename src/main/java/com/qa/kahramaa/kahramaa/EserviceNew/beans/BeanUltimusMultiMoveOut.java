/*
 * Request body with one incident number that Gson writes under the key IncidentNumber; it has no
 * accessors.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeanUltimusMultiMoveOut implements Serializable {

    @SerializedName("IncidentNumber")
    private String IncidentNumber;

    public BeanUltimusMultiMoveOut(String IncidentNumber) {
        this.IncidentNumber=IncidentNumber;

    }
}
