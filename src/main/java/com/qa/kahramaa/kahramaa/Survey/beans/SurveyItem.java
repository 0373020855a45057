package com.qa.kahramaa.kahramaa.Survey.beans;

import com.google.gson.annotations.SerializedName;

/**
 * One answered survey question, sent inside SubmitSurveyBean: the question and the chosen option.
 */
public class SurveyItem {
    @SerializedName("QuestionId")
    private String questionId;
    @SerializedName("Answer")
    private String answer;

    public SurveyItem(String questionId, String answer) {
        this.questionId = questionId;
        this.answer = answer;
    }
}
