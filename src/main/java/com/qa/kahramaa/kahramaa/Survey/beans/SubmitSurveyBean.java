/*
 * Request body for submitting a finished survey: Gson writes the credentials, the survey name and
 * the answer items under the keys UserName, UserPassword, SurveyName and Survey. SurveyFragment
 * builds one from the stored employee credentials and its running list of answers.
 */
package com.qa.kahramaa.kahramaa.Survey.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubmitSurveyBean {

    @SerializedName("UserName")
    private String userName;

    @SerializedName("UserPassword")
    private String userPassword;

    @SerializedName("SurveyName")
    private String surveyName;

    @SerializedName("Survey")
    private ArrayList<SurveyItem> survey;

    /**
     * Keeps a reference to the given list itself, so later changes the caller makes to that list
     * are sent with this bean.
     */
    public SubmitSurveyBean(String userName, String userPassword, String surveyName, ArrayList<SurveyItem> survey) {
        this.userName = userName;
        this.userPassword = userPassword;
        this.surveyName = surveyName;
        this.survey = survey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Gson maps the field through its annotation, so the names of these accessors do not affect
     * the JSON key.
     */
    public String getUserPasssword() {
        return userPassword;
    }

    public void setUserPasssword(String userPasssword) {
        this.userPassword = userPasssword;
    }

    public String getSurveyName() {
        return surveyName;
    }

    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
    }

    public ArrayList<SurveyItem> getSurvey() {
        return survey;
    }

    public void setSurvey(ArrayList<SurveyItem> survey) {
        this.survey = survey;
    }
}
