/*
 * Bundles an input field, the CustomTextInputLayout around it and a message string into one
 * object, so code can keep the three together as a single list entry.
 */
package com.qa.kahramaa.kahramaa.EserviceNew.beans;

import android.widget.EditText;

import com.google.gson.annotations.SerializedName;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTextInputLayout;

public class EditTextList {
    @SerializedName("CustomTextInputLayout")
    private CustomTextInputLayout CustomTextInputLayout;
    @SerializedName("EditText")
    private EditText EditText;
    @SerializedName("Message")
    private String Message;

    /**
     * Stores the three arguments exactly as given, with no null checks, so a null view, layout or
     * message is kept as is and surfaces only when a caller later uses it. The setters can replace
     * any of the three afterwards.
     */
    public EditTextList(CustomTextInputLayout customTextInputLayout, EditText editText, String message) {
        this.CustomTextInputLayout = customTextInputLayout;
        this.EditText = editText;
        this.Message = message;
    }

    public CustomTextInputLayout getCustomTextInputLayout() {
        return CustomTextInputLayout;
    }

    public void setCustomTextInputLayout(CustomTextInputLayout customTextInputLayout) {
        this.CustomTextInputLayout = customTextInputLayout;
    }

    public EditText getEditText() {
        return EditText;
    }

    public void setEditText(EditText editText) {
        this.EditText = editText;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

}
