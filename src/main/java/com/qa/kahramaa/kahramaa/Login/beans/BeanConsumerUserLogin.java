/*
 * Request body with a user name and password. Gson writes them under the keys "UserName" and
 * "Password" taken from the annotations, so renaming the fields leaves the JSON unchanged.
 */
package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Consumer login request.
 */
public class BeanConsumerUserLogin {

    @SerializedName("UserName")
    private String UserName;


    @SerializedName("Password")
    private String Password;

    /**
     * Both values are stored exactly as given; nothing here trims or checks them.
     */
    public BeanConsumerUserLogin(String UserName, String password) {
        this.UserName = UserName;
        Password = password;
    }


    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }


    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }


}
