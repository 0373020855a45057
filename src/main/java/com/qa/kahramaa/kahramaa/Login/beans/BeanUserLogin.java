package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Employee login request of /AuthenticateUserInAD_V1: the directory user name and password.
 */
public class BeanUserLogin {
    @SerializedName("UserName")
    private String userName;
    @SerializedName("Password")
    private String password;

    public BeanUserLogin(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
