/*
 * One key element of an appraisal, as delivered in the Data list of EmpGrievanceListWebResponse,
 * with its sub-elements nested in subCategory. Gson fills the fields from the annotated keys, and
 * plain accessors read and replace them. Names come in two variants, KEY_ELEMENT and
 * KEY_ELEMENT_EN. Scores, the discussion message and the under-discussion flag all arrive as
 * strings.
 */
package com.qa.kahramaa.kahramaa.Grievance.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategGrievanceAppraisalDoc {

    @SerializedName("KEY_ELEMENT_EN")
    @Expose
    private String kEYELEMENTEN;
    @SerializedName("KEY_ELEMENT_ID")
    @Expose
    private Integer kEYELEMENTID;
    /**
     * Scores are Strings, so any arithmetic needs parsing first, and a null or non-numeric value
     * must be handled by the caller.
     */
    @SerializedName("KEY_ELEMENT_SCORE")
    @Expose
    private String kEYELEMENTSCORE;
    @SerializedName("OverAll_Obtain_SCORE")
    @Expose
    private String OverAll_Obtain_SCORE;
    @SerializedName("KEY_ELEMENT")
    @Expose
    private String kEYELEMENT;
    @SerializedName("SubCategory")
    @Expose
    private ArrayList<SubCategGrievanceAppraisalDoc> subCategory = new ArrayList<>();
    @SerializedName("DiscussionMessage")
    @Expose
    private String discussionMessage;
    /**
     * Kept as the raw string from the service, with no conversion to boolean, so callers compare
     * the text themselves.
     */
    @SerializedName("Is_UnderDiscussion")
    @Expose
    private String is_UnderDiscussion;

    /**
     * @return The kEYELEMENT
     */
    public String getKEYELEMENT() {
        return kEYELEMENT;
    }

    /**
     * @param kEYELEMENT The KEY_ELEMENT
     */
    public void setKEYELEMENT(String kEYELEMENT) {
        this.kEYELEMENT = kEYELEMENT;
    }

    /**
     * @return The kEYELEMENTEN
     */
    public String getKEYELEMENTEN() {
        return kEYELEMENTEN;
    }

    /**
     * @param kEYELEMENTEN The KEY_ELEMENT_EN
     */
    public void setKEYELEMENTEN(String kEYELEMENTEN) {
        this.kEYELEMENTEN = kEYELEMENTEN;
    }

    /**
     * @return The kEYELEMENTID
     */
    public Integer getKEYELEMENTID() {
        return kEYELEMENTID;
    }

    /**
     * @param kEYELEMENTID The KEY_ELEMENT_ID
     */
    public void setKEYELEMENTID(Integer kEYELEMENTID) {
        this.kEYELEMENTID = kEYELEMENTID;
    }

    /**
     * @return The kEYELEMENTSCORE
     */
    public String getKEYELEMENTSCORE() {
        return kEYELEMENTSCORE;
    }

    /**
     * @param kEYELEMENTSCORE The KEY_ELEMENT_SCORE
     */
    public void setKEYELEMENTSCORE(String kEYELEMENTSCORE) {
        this.kEYELEMENTSCORE = kEYELEMENTSCORE;
    }

    /**
     * @return The OverAll_Obtain_SCORE
     */
    public String getOverAll_Obtain_SCORE() {
        return OverAll_Obtain_SCORE;
    }

    /**
     * @param OverAll_Obtain_SCORE The OverAll_Obtain_SCORE
     */
    public void setOverAll_Obtain_SCORE(String OverAll_Obtain_SCORE) {
        this.OverAll_Obtain_SCORE = OverAll_Obtain_SCORE;
    }

    /**
     * @return The subCategory
     */
    public ArrayList<SubCategGrievanceAppraisalDoc> getSubCategory() {
        return subCategory;
    }

    /**
     * @param subCategory The SubCategory
     */
    public void setSubCategory(ArrayList<SubCategGrievanceAppraisalDoc> subCategory) {
        this.subCategory = subCategory;
    }

    /**
     * @return The discussionMessage
     */
    public String getDiscussionMessage() {
        return discussionMessage;
    }

    /**
     * @param discussionMessage The DiscussionMessage
     */
    public void setDiscussionMessage(String discussionMessage) {
        this.discussionMessage = discussionMessage;
    }

    /**
     * @return The is_UnderDiscussion
     */
    public String getIs_UnderDiscussion() {
        return is_UnderDiscussion;
    }

    /**
     * @param is_UnderDiscussion The Is_UnderDiscussion
     */
    public void setIs_UnderDiscussion(String is_UnderDiscussion) {
        this.is_UnderDiscussion = is_UnderDiscussion;
    }


}
