/*
 * Request body with one QID string, set once in the constructor and sent under "QID".
 */
package com.qa.kahramaa.kahramaa.Certificate.beans;

import com.google.gson.annotations.SerializedName;

public class BeanDisConnectedMeters {

    @SerializedName("QID")
    private String QID;

    public BeanDisConnectedMeters(String qid) {
        QID = qid;
    }
}
