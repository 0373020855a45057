// Stand-in for the FormEditText library's widget (not served by the registry): an EditText whose
// testValidity() checks its text, shows the failure with setError and returns whether it passed.
// Rules: the text may not be blank unless the layout sets emptyAllowed="true" (an app attribute);
// a field whose inputType is an email address must hold one.
package com.andreabaccega.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.EditText;

public class FormEditText extends EditText {
    private boolean emptyAllowed;

    public FormEditText(Context context) {
        super(context);
    }

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readEmptyAllowed(attrs);
    }

    public FormEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readEmptyAllowed(attrs);
    }

    private void readEmptyAllowed(AttributeSet attrs) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("emptyAllowed".equals(attrs.getAttributeName(i))) {
                emptyAllowed = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    public boolean testValidity() {
        String text = getText() == null ? "" : getText().toString().trim();
        String error = null;
        if (text.isEmpty()) {
            if (!emptyAllowed) {
                error = "This field is required";
            }
        } else if ((getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            error = "Invalid email address";
        }
        setError(error);
        return error == null;
    }
}
