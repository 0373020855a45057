package com.qa.kahramaa.kahramaa.Survey.beans;

import com.google.gson.annotations.SerializedName;

public class FetchQuestionBean {

    @SerializedName("ListName")
    private String listName;

    public FetchQuestionBean(String UserName) {
        // The value is sent under the JSON key ListName; SurveyFragment passes the survey name
        // here.
        this.listName = UserName;
    }

    public String getUserName() {
        return listName;
    }

    public void setUserName(String userName) {
        this.listName = userName;
    }
}
