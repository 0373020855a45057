/*
 * Credential body holding a user name with either a password and a payload or just a payload. Gson
 * writes these under the capitalised keys from the annotations.
 */
package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

public class ConUserCredential {

    public ConUserCredential(String username, String password, String payload) {
        Username = username;
        Password = password;
        Payload = payload;
    }
    /**
     * Password stays null here. Gson skips null fields by default, so this form sends a body with
     * no Password key at all.
     */
    public ConUserCredential( String username, String payload) {
        Username = username;
        Payload = payload;
    }

    @SerializedName("Username")
    private String Username;
    @SerializedName("Password")
    private String Password;
    @SerializedName("Payload")
    private String Payload;


    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        this.Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }


    public String getPayload() {
        return Payload;
    }

    public void setPayload(String payload) {
        this.Payload = payload;
    }
}
