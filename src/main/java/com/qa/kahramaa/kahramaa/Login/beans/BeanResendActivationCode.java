package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The type Bean resend activation code.
 */
public class BeanResendActivationCode {


    @SerializedName("UserName")
    private String UserName;

    /**
     * The key is sent exactly as spelled here. Changing the spelling changes the request key.
     */
    @SerializedName("ActivatationCode")
    private String ActivatationCode;

    /**
     * Instantiates a new Bean resend activation code.
     *
     * @param UserName the user name
     * @param ActivatationCode  the activatation code
     */
    public BeanResendActivationCode(String UserName, String ActivatationCode){
        // The user name comes first, then the code.
        this.UserName = UserName;
        this.ActivatationCode = ActivatationCode;
    }

}
