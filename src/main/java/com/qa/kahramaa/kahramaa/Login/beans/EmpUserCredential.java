/*
 * Bundles a username with a payload string, and optionally a password, as a request body whose
 * JSON keys are fixed by @SerializedName.
 */
package com.qa.kahramaa.kahramaa.Login.beans;

import com.google.gson.annotations.SerializedName;

public class EmpUserCredential {
    @SerializedName("Username")
    private String Username;
    @SerializedName("Password")
    private String Password;

    @SerializedName("Payload")
    private String Payload;

    /**
     * Password is not set here and stays null until setPassword is called; Gson with default
     * settings leaves null fields out of the JSON it writes.
     */
    public EmpUserCredential(String username, String payload) {
        this.Username = username;
        this.Payload = payload;
    }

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
