/*
 * Request body carrying one IBAN string, which Gson sends under the key IBAN.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import com.google.gson.annotations.SerializedName;

public class BeanValidateIBAN {

    @SerializedName("IBAN")
    private String IBAN;

    public BeanValidateIBAN(String IBAN) {

        this.IBAN = IBAN;
    }

}
