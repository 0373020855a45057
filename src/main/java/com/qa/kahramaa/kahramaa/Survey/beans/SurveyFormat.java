/*
 * Response for a survey question fetch as parsed by Gson: a list of questions under Data, a
 * HasRows flag, and error code and message fields. SurveyFragment reads HasRows first and copies
 * Data into its own list only when HasRows is true.
 */
package com.qa.kahramaa.kahramaa.Survey.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SurveyFormat implements Serializable {
    @Expose
    @SerializedName("Data")
    private List<SurveyQuestionsWebResponse> data = null;

    public boolean isHasRows() {
        return HasRows;
    }

    public void setHasRows(boolean hasRows) {
        HasRows = hasRows;
    }

    /**
     * Stays false when the key is missing, which the fragment treats the same as a survey with no
     * questions.
     */
    @SerializedName("HasRows")
    private boolean HasRows;

    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;

    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;

    @SerializedName("ErrorCode")
    private int ErrorCode;

    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;

    public String getARErrorMessage() {
        return ARErrorMessage;
    }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public List<SurveyQuestionsWebResponse> getData() {
        return data;
    }

    public void setData(List<SurveyQuestionsWebResponse> data) {
        this.data = data;
    }

    /**
     * One question: its id, which each SurveyItem answer carries back to the server, and its
     * wording in two languages. The fragment shows questionEN when the app language is en and
     * questionAR for any other language.
     */
    public class SurveyQuestionsWebResponse {

        @SerializedName("QuestionId")
        @Expose
        private String questionId;
        @SerializedName("QuestionEN")
        @Expose
        private String questionEN;
        @SerializedName("QuestionAR")
        @Expose
        private String questionAR;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionEN() {
            return questionEN;
        }

        public void setQuestionEN(String questionEN) {
            this.questionEN = questionEN;
        }

        public String getQuestionAR() {
            return questionAR;
        }

        public void setQuestionAR(String questionAR) {
            this.questionAR = questionAR;
        }

    }
}
