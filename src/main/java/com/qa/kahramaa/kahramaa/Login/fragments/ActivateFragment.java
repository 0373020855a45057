/*
 * Screen where a user enters a username and activation code, then activates, resends the code, or
 * skips. Activation runs as a two-step chain. validateActivationCode goes first, and only a reply
 * with error code 0 and data true leads validate() to call userActivate. Each reply is
 * re-serialized with Gson into ForgetPasswordWebResponse, and its EN or AR message is shown
 * depending on the stored app language. The userActivate outcome writes the stored registration
 * status, and on success the flow opens HomeFragment. A network failure or an exception while
 * handling a reply shows a generic snackbar, but only while the fragment is attached.
 */
package com.qa.kahramaa.kahramaa.Login.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.andreabaccega.widget.FormEditText;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.fragments.abstracts.BaseFragment;
import com.qa.kahramaa.kahramaa.Base.helpers.UIHelper;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Base.ui.views.AnyTextView;
import com.qa.kahramaa.kahramaa.Home.fragments.HomeFragment;
import com.qa.kahramaa.kahramaa.Login.beans.BeanResendActivationCode;
import com.qa.kahramaa.kahramaa.Login.beans.BeanUserActivate;
import com.qa.kahramaa.kahramaa.Login.beans.BeanValidateActivationCode;
import com.qa.kahramaa.kahramaa.Login.beans.ForgetPasswordWebResponse;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

/**
 * The fragment itself is the click listener for all three buttons. Its fields are filled by
 * RoboGuice view injection from the ids named in the annotations.
 */
public class ActivateFragment extends BaseFragment {
    /**
     * Anchor for the generic failure snackbars used by all three request callbacks.
     */
    @InjectView(R.id.coordinatorLayout)
    private CoordinatorLayout coordinatorLayout;
    @InjectView(R.id.et_username)
    FormEditText et_username;
    @InjectView(R.id.et_act_code)
    FormEditText et_act_code;
    @InjectView(R.id.tv_btn_activate)
    AnyTextView tv_btn_activate;
    @InjectView(R.id.tv_btn_resend)
    AnyTextView tv_btn_resend;
    @InjectView(R.id.imgskip)
    ImageButton imgskip;

    /**
     * The framework recreates fragments through this no-argument constructor, so any state must
     * come from arguments or preferences, not constructor parameters.
     */
    public ActivateFragment() {
        // Required empty public constructor
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_activate, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTitleBar().hideTitleBar();
        getFooterBar().hideFooterBar();
    }

    @Override
    protected void setListeners() {
        // The three buttons share onClick, which dispatches on the view id.
        tv_btn_resend.setOnClickListener(this);
        tv_btn_activate.setOnClickListener(this);
        imgskip.setOnClickListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen event on every resume. A logging exception is only printed and does not
        // interrupt the resume.
        try {
            KMAnalytics.getInstance().logEvent(getDockActivity(), getClass().getName(), getString(R.string.login_activate),0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        // Each request is sent only after its fields pass FormEditText validation, so an invalid
        // username blocks both requests. Skip sends no request and just pops this fragment.
        switch (v.getId()){
            case R.id.tv_btn_resend:
                if(validateResend())
                    resendCode();
                break;
            case R.id.tv_btn_activate:
                if(validateActCode())
                    activateCode();
                break;
            case R.id.imgskip:
                getDockActivity().popFragment();
                break;
                default:
        }
    }

    /**
     * Resending needs only a valid username.
     */
    private boolean validateResend() {
        return et_username.testValidity();
    }
    private boolean validateActCode() {
        // Because && short-circuits, the code field is not tested while the username is invalid.
        return et_username.testValidity() && et_act_code.testValidity();
    }
    /**
     * Step one of activation sends the username, the code and the stored app serial. The loading
     * state started here is ended on every path except acceptance, where validate() ends it when
     * its own reply or failure arrives.
     */
    private void activateCode() {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").validateActivationCode(new BeanValidateActivationCode(et_username.getText().toString(),et_act_code.getText().toString(),prefHelper.getAppSerial()),
                new Callback<Object>() {
                    @Override
                    public void success(Object jsonElement, Response response) {
                        // The untyped reply is turned back into JSON and parsed again so it can be
                        // read as a ForgetPasswordWebResponse.
                        Gson gson=new Gson();
                        ForgetPasswordWebResponse ret = gson.fromJson(gson.toJson(jsonElement), ForgetPasswordWebResponse.class);
                        try {
                            // Error code 0 with data true means the code was accepted, so the flow
                            // moves on to activating the user. Error code 0 with data false, or
                            // any nonzero code, shows the server message and stops.
                            if (ret.getErrorCode() == 0) {
                                if (ret.getData()) {
                                    // Loading is left running here because validate() ends it.
                                    validate();
                                } else {
                                    loadingFinished();
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                                    String ok = getString(R.string.dialog_ok);
                                    alertDialog.setTitle(getString(R.string.registeration));
                                    // An app language of "en", in any letter case, picks the EN
                                    // text; any other language picks the AR text.
                                    alertDialog.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?ret.getENErrorMessage():ret.getARErrorMessage());
                                    alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog dialog = alertDialog.create();
                                    // A tap outside the dialog does not close it, so the message
                                    // stays until OK or back is pressed.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            } else {
                                loadingFinished();
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                                String ok = getString(R.string.dialog_ok);
                                alertDialog.setTitle(getString(R.string.registeration));
                                alertDialog.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?ret.getENErrorMessage():ret.getARErrorMessage());
                                alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = alertDialog.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } catch (Exception ex) {
                            // Reached for a null reply or any other exception while handling it.
                            // The attached check keeps getString and the snackbar from running on
                            // a detached fragment.
                            loadingFinished();
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        // The request may finish after the user has left the screen, so the
                        // snackbar is shown only while the fragment is attached.
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                    }
                });
    }
  /**
   * Step two of activation runs only after the code was accepted. It sends the username and app
   * serial to activate the account, then records the outcome in the stored registration status.
   */
  private void validate() {
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").userActivate(new BeanUserActivate(et_username.getText().toString(),prefHelper.getAppSerial()),
                new Callback<Object>() {
                    @Override
                    public void success(Object jsonElement, Response response) {
                        Gson gson=new Gson();
                        String r = gson.toJson(jsonElement);
                        // Ends the loading state started in activateCode, before the reply is
                        // parsed, so every success path has already stopped it.
                        loadingFinished();
                        ForgetPasswordWebResponse ret = gson.fromJson(r, ForgetPasswordWebResponse.class);
                        try {
                            if (ret.getErrorCode() == 0) {
                                // With data true, the registration status is cleared to null, and
                                // pressing OK pops back to entry 0 and then adds HomeFragment.
                                // With data false, the status is set to "ok" and OK only closes
                                // the dialog, leaving the user on this screen.
                                if (ret.getData()) {
                                    prefHelper.setRegisterationStatus(null);
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                                    String ok = getString(R.string.dialog_ok);
                                    alertDialog.setTitle(getString(R.string.registeration));
                                    alertDialog.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?ret.getENErrorMessage():ret.getARErrorMessage());
                                    alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The pop runs before the add, so HomeFragment is
                                            // added after the stack has been popped back to entry
                                            // 0.
                                            getDockActivity().popBackStackTillEntry(0);
                                            getDockActivity().addDockableFragment(new HomeFragment());
                                        }
                                    });
                                    AlertDialog dialog = alertDialog.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                } else {
                                    prefHelper.setRegisterationStatus("ok");
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                                    String ok = getString(R.string.dialog_ok);
                                    alertDialog.setTitle(getString(R.string.registeration));
                                    alertDialog.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?ret.getENErrorMessage():ret.getARErrorMessage());
                                    alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog dialog = alertDialog.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            } else {
                                // A nonzero error code is handled like data false: the status is
                                // set to "ok" and the server message is shown.
                                prefHelper.setRegisterationStatus("ok");
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                                String ok = getString(R.string.dialog_ok);
                                alertDialog.setTitle(getString(R.string.registeration));
                                alertDialog.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?ret.getENErrorMessage():ret.getARErrorMessage());
                                alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = alertDialog.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } catch (Exception ex) {
                            // No loadingFinished call is needed here because it ran before
                            // parsing.
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loadingFinished();
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                    }
                });
    }
    /**
     * Asks the server to resend the activation code for the username, with an empty second request
     * field. Loading ends as soon as any reply arrives, before it is parsed.
     */
    private void resendCode() {
        loadingStarted();
        WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "").resendActivationCode(new BeanResendActivationCode(et_username.getText().toString(),""),
                new Callback<Object>() {
                    @Override
                    public void success(Object jsonElement, Response response) {
                        loadingFinished();
                        Gson gson=new Gson();
                        ForgetPasswordWebResponse ret = gson.fromJson(gson.toJson(jsonElement), ForgetPasswordWebResponse.class);
                        try {
                            if (ret.getErrorCode() == 0) {
                                // Error code 0 with data true goes straight to Home with no
                                // message. Any other result shows the server message and keeps the
                                // user here to enter the code.
                                if (ret.getData()) {
                                    getDockActivity().popBackStackTillEntry(0);
                                    getDockActivity().addDockableFragment(new HomeFragment());
                                }else {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                                    String ok = getString(R.string.dialog_ok);
                                    alertDialog.setTitle(getString(R.string.registeration));
                                    alertDialog.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?ret.getENErrorMessage():ret.getARErrorMessage());
                                    alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog dialog = alertDialog.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }  else {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getDockActivity(),R.style.CustomDialogTheme);
                                String ok = getString(R.string.dialog_ok);
                                alertDialog.setTitle(getString(R.string.registeration));
                                alertDialog.setMessage(prefHelper.getApplicationLanguage().equalsIgnoreCase("en")?ret.getENErrorMessage():ret.getARErrorMessage());
                                alertDialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = alertDialog.create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        } catch (Exception ex) {
                            // Reached for a null reply or other handling error. The snackbar is
                            // skipped once the fragment is detached.
                            if (getDockActivity() != null && isAdded())
                                UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request ends loading, and the generic message appears only
                        // while the fragment is attached.
                        loadingFinished();
                        if (getDockActivity() != null && isAdded())
                            UIHelper.showSnackBar(coordinatorLayout, getString(R.string.requestunsuccess), Snackbar.LENGTH_LONG, null, null);

                    }
                });
    }
}
