/*
 * Receives a service reply with the same four error fields as the other response beans and a Data
 * array whose items become EmpAppraisalInfo objects. Gson binds each field by its @SerializedName
 * key. Callers read the error fields and then walk getData for each item's total score and manager
 * comment.
 */
package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmpAppraisalWebResponse {
    @SerializedName("ARErrorMessage")
    private String ARErrorMessage;
    @SerializedName("ENErrorMessage")
    private String ENErrorMessage;
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ErrorMessageDetails")
    private String ErrorMessageDetails;
    /**
     * Null when the reply has no Data key, while an empty JSON array gives an empty list instead.
     */
    @SerializedName("Data")
    private ArrayList<EmpAppraisalInfo> data;

    public String getARErrorMessage() { return ARErrorMessage;  }

    public void setARErrorMessage(String ARErrorMessage) {
        this.ARErrorMessage = ARErrorMessage;
    }

    public String getENErrorMessage() {
        return ENErrorMessage;
    }

    public void setENErrorMessage(String ENErrorMessage) {
        this.ENErrorMessage = ENErrorMessage;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorMessageDetails() {
        return ErrorMessageDetails;
    }

    public void setErrorMessageDetails(String errorMessageDetails) {
        ErrorMessageDetails = errorMessageDetails;
    }

    public ArrayList<EmpAppraisalInfo> getData() {
        return data;
    }

    public void setData(ArrayList<EmpAppraisalInfo> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing EmpAppraisalWebResponse
     * instance, as in response.new EmpAppraisalInfo().
     */
    public class EmpAppraisalInfo {

        /**
         * Kept as text, so a value such as "85.5" stays exactly as sent and must be parsed before
         * any arithmetic.
         */
        @SerializedName("TotalScore")
        private String TotalScore;
        @SerializedName("ManagerComment")
        private String ManagerComment;

        public String getTotalScore() {
            return TotalScore;
        }

        public void setTotalScore(String TotalScore) {
            this.TotalScore = TotalScore;
        }

        public String getManagerComment() {
            return ManagerComment;
        }

        public void setManagerComment(String managerComment) {
            ManagerComment = managerComment;
        }
    }
}
