package com.qa.kahramaa.kahramaa.PerformanceAppraisal.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of performance_appraisal/get_data, cached in preferences: whether the appraisal is shown
 * and may be acted on, its status ("3" needs review, "4" accepted) and action date (empty until
 * the employee acts), the total score, the manager's comment and the key elements.
 */
public class BeanEmpPerformanceAppraisalData {
    @SerializedName("ErrorCode")
    private String ErrorCode;
    @SerializedName("ShowPA")
    private boolean ShowPA;
    @SerializedName("EnablePA")
    private boolean EnablePA;
    @SerializedName("PA_Status")
    private String PA_Status;
    @SerializedName("PA_ActionDate")
    private String PA_ActionDate;
    @SerializedName("Total_PA_Score")
    private String Total_PA_Score;
    @SerializedName("ManagerComment")
    private String ManagerComment;
    @SerializedName("Data")
    private ArrayList<DiscussionPointsKeyElement> Data;

    public String getErrorCode() {
        return ErrorCode;
    }

    public boolean getShowPA() {
        return ShowPA;
    }

    public boolean getEnablePA() {
        return EnablePA;
    }

    public String getPA_Status() {
        return PA_Status;
    }

    public String getPA_ActionDate() {
        return PA_ActionDate;
    }

    public String getTotal_PA_Score() {
        return Total_PA_Score;
    }

    public String getManagerComment() {
        return ManagerComment;
    }

    public ArrayList<DiscussionPointsKeyElement> getData() {
        return Data;
    }
}
