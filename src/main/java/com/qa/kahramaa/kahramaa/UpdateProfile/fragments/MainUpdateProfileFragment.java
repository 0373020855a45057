/*
 * First step of the profile update: it reads a QID and an electricity number, checks them, fetches
 * the matching customer record, and opens DetailUpdateProfileFragment with it. A click on the
 * request button runs validateFields, which stores the field text and, if the checks pass, calls
 * getCustomerInfo. That method sends both values, and on error code 0 pushes the detail screen
 * with the returned customer info and the QID. Server errors appear as dialogs and request
 * failures as snackbars. onResume records an analytics event.
 */
package com.qa.kahramaa.kahramaa.UpdateProfile.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyEditTextView;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.BaseCustomerInfo;
import com.qa.kahramaa.kahramaa.UpdateProfile.beans.UpdateProfileRequest;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class MainUpdateProfileFragment extends BaseFragment {

    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.et_qid)
    private AnyEditTextView et_qid;
    @InjectView(R.id.et_elec_no)
    private AnyEditTextView et_elec_no;
    @InjectView(R.id.tv_btn_request)
    private TextView tv_btn_request;

    /**
     * Hold the text read by the last validateFields call. Inside getCustomerInfo the parameters of
     * the same names hide these fields.
     */
    private String qId = "";
    private String elecNo = "";

    public static MainUpdateProfileFragment newInstance() {
        return new MainUpdateProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_profile, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().showTitleBar();
        getFooterBar().hideFooterBar();
        getTitleBar().setSubHeading(getResources().getString(R.string.updateprofile));
        getTitleBar().hideHeaderImage();
        getTitleBar().hideSettingBtn();
        getTitleBar().showBackButton();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setListeners() {
        tv_btn_request.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_request:
                validateFields();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The customer number is logged when a connected user with data is stored, and 0
            // otherwise, so the event is recorded even without a signed-in customer.
            if (prefHelper.getConUser() != null && prefHelper.getConUser().getData() != null) {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.main_updated), prefHelper.getConUser().getData().getCustomerNumber());
            } else {
                KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.main_updated), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validate() {
        // Stops at the first field whose testValidity fails.
        return et_qid.testValidity() && et_elec_no.testValidity();
    }

    private void validateFields() {
        qId = et_qid.getText().toString();
        elecNo = et_elec_no.getText().toString();
        if (!validate()) {
            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.fillall), Snackbar.LENGTH_LONG, null, null);
        } else if (qId.length() != 11) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
            String ok = getString(R.string.ok);
            builder.setTitle(getResources().getString(R.string.updateprofile));
            builder.setMessage(getString(R.string.error_qid_not_valid));
            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        } else {
            getCustomerInfo(qId, elecNo);
        }
    }

    private void getCustomerInfo(String qId, String elecNo) {
        loadingStarted();
        // The request body is built from just these two values.
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").getCustInfo(new UpdateProfileRequest(qId, elecNo), new Callback<Object>() {
            @Override
            public void success(Object responseObject, Response response) {
                loadingFinished();
                Gson gson = new Gson();
                // The untyped response is round-tripped through JSON to map it onto
                // BaseCustomerInfo.
                BaseCustomerInfo baseCustomerInfo = gson.fromJson(gson.toJson(responseObject), BaseCustomerInfo.class);
                try {
                    if (baseCustomerInfo != null) {
                        // Error code 0 opens the detail screen with the nested customer info,
                        // which can be null; in that case DetailUpdateProfileFragment shows its
                        // own failure dialog.
                        if (baseCustomerInfo.getErrorCode() == 0) {
                            getDockActivity().addDockableFragment(DetailUpdateProfileFragment.newInstance(baseCustomerInfo.getCustomerInfo(), qId));
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getDockActivity(), R.style.CustomDialogTheme);
                            String ok = getString(R.string.ok);
                            // The Arabic message is the default, and the English one is used only
                            // when the app language from prefHelper is "en".
                            String message = baseCustomerInfo.getARErrorMessage();
                            if (prefHelper.getApplicationLanguage().equalsIgnoreCase("en"))
                                message = baseCustomerInfo.getENErrorMessage();
                            builder.setTitle(getResources().getString(R.string.updateprofile));
                            builder.setMessage(message);
                            builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(false);
                            alert.show();
                        }
                    } else {
                        if (getDockActivity() != null && isAdded()) {
                            String message = getString(R.string.requestunsuccess);
                            UIHelper.showSnackBar(coordinatorLayout, message, Snackbar.LENGTH_LONG, null, null);
                        }
                    }
                } catch (Exception e) {
                    // loadingFinished has already run at the top of success, so this handler only
                    // reports the failure.
                    if (getDockActivity() != null && isAdded()) {
                        UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                loadingFinished();
                // The isAdded check avoids calling getString after the fragment has been detached.
                if (getDockActivity() != null && isAdded()) {
                    UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                }
            }
        });
    }
}
