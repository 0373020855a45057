/*
 * Request body for fetching survey questions: Gson writes the survey list name under the JSON key
 * ListName.
 */
package com.qa.kahramaa.kahramaa.Survey.beans;

import com.google.gson.annotations.SerializedName;

public class FetchQuestionBean {

    @SerializedName("ListName")
    private String listName;

    public FetchQuestionBean(String listName) {
        this.listName = listName;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }
}
