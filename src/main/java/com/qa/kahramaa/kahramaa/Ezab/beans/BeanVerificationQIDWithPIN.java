package com.qa.kahramaa.kahramaa.Ezab.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of /VerificationQIDWithPIN: the QID whose Ezab PINs are looked up.
 */
public class BeanVerificationQIDWithPIN {
    @SerializedName("QID")
    private String qid;

    public BeanVerificationQIDWithPIN(String qid) {
        this.qid = qid;
    }
}
