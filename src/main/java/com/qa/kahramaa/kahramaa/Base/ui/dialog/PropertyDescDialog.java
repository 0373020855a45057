/*
 * Lets the user add, edit or delete a free-text description for one property through the customer
 * web service. The constructor sets the mode: with action true the field starts empty and the
 * delete button is hidden, and with action false the field is pre-filled and delete is shown.
 * Apply validates each entry in editTextLists and then posts either an add or an update, while
 * delete posts without any description. Each request raises the activity's loading state, turns
 * the untyped reply into PropertiesDescriptionWebResponse through Gson, and on success with data
 * true passes the result to the IMessage listener; otherwise it shows a localized alert or a
 * snackbar. The dialog does not dismiss itself after a successful reply, and
 * setOnSubmitActionListener must be called before that success path runs.
 */
package com.qa.kahramaa.kahramaa.Base.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.CustomTextInputLayout;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IMessage;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.EserviceNew.beans.EditTextList;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.BeanPropertyDescription;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.MyPropertiesWebResponse;
import com.qa.kahramaa.kahramaa.PropertiesNew.beans.PropertiesDescriptionWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Suppresses lint's check on fragments with non-default constructors. The property, the mode and
 * the text reach this fragment only through the constructor, so an instance the framework
 * recreates with the no-arg constructor has them null, and onCreateView closes on exactly that
 * case.
 */
@SuppressLint("ValidFragment")
public class PropertyDescDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Host activity, used for preferences, the loading indicator, the soft-input mode and the
     * alert context; null marks a recreated instance.
     */
    private DockActivity dockActivity;
    /**
     * True means add and false means edit; it picks the heading, whether delete is visible, and
     * which endpoint submitRequest calls.
     */
    private boolean action;
    private ImageView skip;
    private EditText desc;

    private AnyTextView tv_btn_apply, tv_btn_delete, heading_msg;
    private CustomTextInputLayout input_desc;
    IMessage mListener;
    /**
     * Fields checked on apply, each paired with its layout and error text; it is rebuilt in every
     * onCreateView.
     */
    private List<EditTextList> editTextLists;
    /**
     * Existing text that pre-fills the field in edit mode; the parameters of the add and update
     * methods shadow it.
     */
    private String description;
    /**
     * Supplies the parent number that identifies the property in every request.
     */
    MyPropertiesWebResponse.PropertyInfo propertyInfo;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Used by the framework on recreation; every constructor-supplied field stays null.
     */
    public PropertyDescDialog() {
    }

    @SuppressLint("ValidFragment")
    public PropertyDescDialog(DockActivity activity, MyPropertiesWebResponse.PropertyInfo propertyInfo, boolean action, String desc) {
        this.dockActivity = activity;
        this.propertyInfo = propertyInfo;
        this.action = action;
        description = desc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated by the framework without what its caller passed, so close it.
        if (dockActivity == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }

        // A transparent window background removes the default dialog frame behind the inflated
        // layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflating with a null parent means the root's layout params are not taken from the
        // container.
        View view = inflater.inflate(R.layout.dialog_property_desc, null);
        tv_btn_apply = (AnyTextView) view.findViewById(R.id.tv_btn_apply);
        tv_btn_delete = (AnyTextView) view.findViewById(R.id.tv_btn_delete);
        heading_msg = (AnyTextView) view.findViewById(R.id.heading_msg);
        skip = (ImageView) view.findViewById(R.id.skip);
        desc = (EditText) view.findViewById(R.id.desc);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        input_desc = (CustomTextInputLayout) view.findViewById(R.id.input_desc);
        // A new list on each view creation keeps a recreated view from stacking duplicate entries
        // through setEditText.
        editTextLists = new ArrayList<>();

        skip.setOnClickListener(this);
        tv_btn_delete.setOnClickListener(this);
        tv_btn_apply.setOnClickListener(this);
        // Must run after desc and input_desc are bound and after the list exists, or it would
        // register null views.
        setEditText();
        // The watcher is attached before the edit-mode setText below, so pre-filling runs
        // afterTextChanged at once: a non-blank description clears the error, and a blank one
        // shows it straight away.
        desc.addTextChangedListener(new MyTextWatcher(desc));
        if (action) {
            tv_btn_delete.setVisibility(View.GONE);
            heading_msg.setText("Add Description");
        } else {
            desc.setText(description);
            tv_btn_delete.setVisibility(View.VISIBLE);
            heading_msg.setText("Edit Description");
        }
        return view;
    }

    @Override
    public void onResume() {
        // Reapplies the fade animation on every resume by writing the changed attributes back to
        // the dialog window.
        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.windowAnimations = R.style.dialog_animation_fade;
        getDialog().getWindow().setAttributes(params);

        // Analytics event for this dialog, tagged with the customer number
        try {
            // Logs only when a logged-in user and its data exist; any exception is swallowed so
            // analytics cannot stop the resume.
            if (dockActivity.prefHelper.getConUser() != null &&
                    dockActivity.prefHelper.getConUser().getData() != null)
                KMAnalytics.getInstance().logEvent(dockActivity, getClass().getName(), getString(R.string.prop_desc_dialog),
                        dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.skip:
                dismiss();
                break;
            case R.id.tv_btn_apply:
                submitRequest();
                break;
            case R.id.tv_btn_delete:
                // Delete needs no validation and ignores whatever is in the field.
                deleteDetailsToServer();
                break;
        }
    }

    /**
     * The listener receives the saved text after an add or update, or the literal "deleted" after
     * a delete.
     */
    public void setOnSubmitActionListener(IMessage listener) {
        this.mListener = listener;
    }

    @Override
    public void onDetach() {
        // Both onDetach and onDismiss put the host back on AppTheme, skipping the reset when the
        // fragment has no activity.
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (getActivity() != null)
            getActivity().setTheme(R.style.AppTheme);
        super.onDismiss(dialog);
    }

    /**
     * Registers the only validated field together with the error message that validate shows.
     */
    private void setEditText() {
        editTextLists.add(new EditTextList(input_desc, desc, "Please enter description"));
    }

    /**
     * Blank after trim fails: "   " shows the error, takes focus, gets the focused background and
     * returns false. Any other text turns the error display off and restores the normal
     * background.
     */
    private boolean validate(TextInputLayout text_input_layout, EditText edit_text, String message) {
        if (edit_text.getText().toString().trim().isEmpty()) {
            text_input_layout.setError(message);
            requestFocus(edit_text, edit_text);
            edit_text.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.edittext_focused));
            return false;
        } else {
            text_input_layout.setErrorEnabled(false);
            edit_text.setBackground(ContextCompat.getDrawable(dockActivity, R.drawable.edittext_normal));
        }
        return true;
    }

    /**
     * The keyboard is forced visible only when focus was actually granted, and the mode is set on
     * the host activity's window, not on the dialog's window.
     */
    private void requestFocus(View v, EditText ettext) {
        if (v.requestFocus()) {
            dockActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Stops at the first invalid entry, so no request is made and later entries keep their
     * previous error state.
     */
    private void submitRequest() {
        for (int i = 0; i < editTextLists.size(); i++) {
            if (!validate(editTextLists.get(i).getCustomTextInputLayout(),
                    editTextLists.get(i).getEditText(), editTextLists.get(i).getMessage())) {
                return;
            }
        }
        if (action) {
            // The raw field text is sent without trimming, so "  abc " reaches the server with its
            // spaces; only the validity check trims.
            addDetailsToServer(desc.getText().toString());
        } else {
            updateDetailsToServer(desc.getText().toString());
        }
    }


    /**
     * onLoadingStarted here is matched by onLoadingFinished in both success and failure.
     */
    private void addDetailsToServer(final String description) {
        dockActivity.onLoadingStarted();

        // Needs a logged-in user in prefHelper; the customer number is sent as a string.
        String cust_num = String.valueOf(dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        String parent_number = propertyInfo.getParentNumber();
        String appSerial = dockActivity.prefHelper.getAppSerial();
        BeanPropertyDescription beanPropertyDescription = new BeanPropertyDescription(parent_number, cust_num, description, appSerial
        );

        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        // With Callback<Object> the body arrives as a generic Gson tree, so it is serialized back
        // to JSON and parsed into the typed response below.
        customerService.postMyPropertyDescription(beanPropertyDescription, new Callback<Object>() {
            @Override
            public void success(Object getArticleIDWebResponse, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(getArticleIDWebResponse);
                // Loading ends before parsing, so the indicator is cleared even if fromJson
                // throws.
                dockActivity.onLoadingFinished();
                PropertiesDescriptionWebResponse getPropsDescWebResponse = gson.fromJson(jsonString, PropertiesDescriptionWebResponse.class);

                try {
                    // The error code is a string that is parsed as a double and truncated: "0" and
                    // "0.0" pass, and so does "0.9", which truncates to 0. A null or non-numeric
                    // code throws, and the catch below shows the generic snackbar.
                    if (Double.valueOf(Double.parseDouble(getPropsDescWebResponse.getErrorCode())).intValue() == 0) {
                        // A zero code with data false still counts as a refusal, and its message
                        // is shown in the same kind of alert as a non-zero code.
                        if (getPropsDescWebResponse.getData()) {
                            mListener.messageReceived(description);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.myproperties));
                            // The English message is used when the app language equals "en" in any
                            // letter case; every other language gets the Arabic message.
                            builder.setMessage(dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? getPropsDescWebResponse.getENErrorMessage() : getPropsDescWebResponse.getARErrorMessage());
                            builder.setPositiveButton(getString(R.string.dialog_ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            // Touching outside does not close the alert; the user has to press OK.
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(R.string.myproperties));
                        builder.setMessage(dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? getPropsDescWebResponse.getENErrorMessage() : getPropsDescWebResponse.getARErrorMessage());
                        builder.setPositiveButton(getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {
                    // Any exception while decoding or showing the reply, including one from the
                    // listener, ends in this generic snackbar.
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }



            @Override
            public void failure(RetrofitError error) {
                // Retrofit failures, such as network or HTTP errors, clear the loading state and
                // show the same generic snackbar.
                dockActivity.onLoadingFinished();
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Same flow as addDetailsToServer with the same payload, but it calls the update endpoint.
     */
    private void updateDetailsToServer(final String description) {
        dockActivity.onLoadingStarted();

        String cust_num = String.valueOf(dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        String parent_number = propertyInfo.getParentNumber();
        String appSerial = dockActivity.prefHelper.getAppSerial();
        BeanPropertyDescription beanPropertyDescription = new BeanPropertyDescription(parent_number, cust_num, description, appSerial
        );

        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        customerService.updateMyPropertyDescription(beanPropertyDescription, new Callback<Object>() {
            @Override
            public void success(Object getArticleIDWebResponse, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(getArticleIDWebResponse);
                dockActivity.onLoadingFinished();
                PropertiesDescriptionWebResponse getPropsDescWebResponse = gson.fromJson(jsonString, PropertiesDescriptionWebResponse.class);

                try {
                    if (Double.valueOf(Double.parseDouble(getPropsDescWebResponse.getErrorCode())).intValue() == 0) {
                        if (getPropsDescWebResponse.getData()) {
                            // The listener receives the new text so the caller can show it.
                            mListener.messageReceived(description);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.myproperties));
                            builder.setMessage(dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? getPropsDescWebResponse.getENErrorMessage() : getPropsDescWebResponse.getARErrorMessage());
                            builder.setPositiveButton(getString(R.string.dialog_ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(R.string.myproperties));
                        builder.setMessage(dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? getPropsDescWebResponse.getENErrorMessage() : getPropsDescWebResponse.getARErrorMessage());
                        builder.setPositiveButton(getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }


            @Override
            public void failure(RetrofitError error) {
                dockActivity.onLoadingFinished();
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Same flow as the other two requests, but the bean is built without a description and the
     * delete endpoint is called.
     */
    private void deleteDetailsToServer() {
        dockActivity.onLoadingStarted();

        String cust_num = String.valueOf(dockActivity.prefHelper.getConUser().getData().getCustomerNumber());
        String parent_number = propertyInfo.getParentNumber();
        String appSerial = dockActivity.prefHelper.getAppSerial();
        BeanPropertyDescription beanPropertyDescription = new BeanPropertyDescription(parent_number, cust_num, appSerial);

        WebServiceConsumer customerService = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        customerService.deleteMyPropertyDescription(beanPropertyDescription, new Callback<Object>() {
            @Override
            public void success(Object getArticleIDWebResponse, Response response) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(getArticleIDWebResponse);
                dockActivity.onLoadingFinished();
                PropertiesDescriptionWebResponse getPropsDescWebResponse = gson.fromJson(jsonString, PropertiesDescriptionWebResponse.class);

                try {
                    if (Double.valueOf(Double.parseDouble(getPropsDescWebResponse.getErrorCode())).intValue() == 0) {
                        if (getPropsDescWebResponse.getData()) {
                            // A fixed marker string is reported instead of text, so the caller has
                            // to compare against "deleted" to tell a delete from a save.
                            mListener.messageReceived("deleted");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                            builder.setTitle(getResources().getString(R.string.myproperties));
                            builder.setMessage(dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? getPropsDescWebResponse.getENErrorMessage() : getPropsDescWebResponse.getARErrorMessage());
                            builder.setPositiveButton(getString(R.string.dialog_ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(dockActivity, R.style.CustomDialogTheme);
                        builder.setTitle(getResources().getString(R.string.myproperties));
                        builder.setMessage(dockActivity.prefHelper.getApplicationLanguage().equalsIgnoreCase("en") ? getPropsDescWebResponse.getENErrorMessage() : getPropsDescWebResponse.getARErrorMessage());
                        builder.setPositiveButton(getString(R.string.dialog_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                } catch (Exception e) {
                    UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }

            }


            @Override
            public void failure(RetrofitError error) {
                dockActivity.onLoadingFinished();
                UIHelper.showSnackBar(coordinatorLayout, getResources().getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
            }
        });
    }

    /**
     * Re-validates after every edit, so the error clears as soon as the text stops being blank.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Only the desc field is handled; a watcher attached to any other view does nothing.
            switch (view.getId()) {
                case R.id.desc:
                    validate(input_desc, desc, "Please enter description");
                    break;
            }
        }
    }
}
