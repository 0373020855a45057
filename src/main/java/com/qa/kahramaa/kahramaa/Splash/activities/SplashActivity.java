/*
 * Shows a full-screen splash with an animated loader, waits about two seconds on a background
 * task, stores the current app version, and then asks a customer web service for application
 * flags. One flag chooses which customer server the app uses. If the flags carry an Android
 * version that Version reports as higher than the stored one, a dialog offers the store update.
 * Every other outcome opens MainActivity and finishes the splash: a missing or empty version, a
 * lower version, a parse exception or a network failure.
 */
package com.qa.kahramaa.kahramaa.Splash.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.constants.WebServiceConstants;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.Version;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Customer.beans.ApplicationFlag;
import com.qa.kahramaa.kahramaa.Customer.beans.CustomerData;
import com.qa.kahramaa.kahramaa.R;
import com.qa.kahramaa.kahramaa.analytics.KMAnalytics;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.inject.InjectView;

public class SplashActivity extends FragmentActivity {

    public ImageView img;

    public BasePreferenceHelper prefHelper;
    @InjectView(R.id.img)
    ImageView icon;
    /**
     * An ImageView, not a ProgressBar, because the loader is an animated drawable that Glide plays
     * into it.
     */
    public ImageView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws when the window
        // features are requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        progressBar = (ImageView)findViewById(R.id.loader);
        // prefHelper is created before initViews starts the task, because the task's onPostExecute
        // uses it.
        prefHelper = new BasePreferenceHelper(getApplicationContext());
        initViews();
    }

    private void initViews() {
        new MainActivityTask().execute();
    }

    /**
     * Only doInBackground runs off the main thread, and it just sleeps. onPreExecute and
     * onPostExecute run on the UI thread, so they can touch views and start activities.
     */
    private class MainActivityTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GlideDrawableImageViewTarget gifImage = new GlideDrawableImageViewTarget(progressBar);
            Glide.with(SplashActivity.this).load(R.drawable.ripple).into(gifImage);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // If the sleep is interrupted, the exception is logged and the task returns
                // anyway, so the splash still moves on.
                Thread.sleep(2000);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The version is saved before showHome so that showUpdateAlert compares the server's
            // version with this value.
            prefHelper.setAppVersion("14.27.3");
            showHome();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            KMAnalytics mAnalytics = KMAnalytics.getInstance();
            mAnalytics.logEvent(this, getClass().getName(), getString(R.string.splash_screen), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter is the version string from the flags response, not an address; it is wrapped
     * in Version for the comparison.
     */
    private void showUpdateAlert(String url){
        Version newVersion = new Version(url);
        if (newVersion.isHigherThan(prefHelper.getAppVersion())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    R.style.CustomDialogTheme);
            builder.setTitle(getResources().getString(R.string.update_title));
            builder.setMessage(getString(R.string.appUpdate));

            String positiveText = getString(R.string.profileupdate);
            String negativeText = getString(R.string.cancel);
            builder.setPositiveButton(positiveText,
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The splash finishes before the store opens, so pressing back from
                            // the store does not come back to this screen.
                            finish();
                            String appPackageName = getPackageName();
                            try {
                                // If nothing can handle the market: scheme, the exception sends
                                // the user to the web store page instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (Exception anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }
                    });
            builder.setNegativeButton(negativeText,
                    new android.content.DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,
                                            final int id) {
                            // Cancelling closes the splash and sends the task to the background
                            // without opening MainActivity.
                            finish();
                            moveTaskToBack(true);
                        }
                    });
            AlertDialog dialogAlert = builder.create();
            // Touching outside the dialog does not dismiss it, so the user has to pick one of the
            // two buttons.
            dialogAlert.setCanceledOnTouchOutside(false);
            dialogAlert.show();
        } else {
            Intent intent = new Intent(getApplicationContext(),
                    MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity in the task, so the
            // app lands on a single home screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void showHome() {

        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");

        // The request runs asynchronously, and the splash stays on screen with its loader until
        // success or failure calls back.
        consumer.getFlagDetails(new CustomerData("", "", "", ""), new Callback<Object>() {
            @Override
            public void success(Object response, Response response2) {
                String json;
                Gson gson = new Gson();
                // The response comes back as an untyped Object, so it is turned back into JSON and
                // parsed into ApplicationFlag.
                json = gson.toJson(response);
                progressBar.setVisibility(View.GONE);
                try {
                    ApplicationFlag flagsData = gson.fromJson(json, ApplicationFlag.class);
                    if (flagsData.getData().isEnable_NewServers()) {
                        // Setting this static flag before leaving the splash means later service
                        // calls already use the chosen customer server.
                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = true;
                    } else {
                        WebServiceConstants.IS_NEW_CUSTOMER_SERVER = false;
                    }

                    if (flagsData.getData() != null) {
                        // A null or empty version string skips the update check and goes straight
                        // to MainActivity.
                        if (flagsData.getData().getAndroidVersion() != null && !"".equalsIgnoreCase(flagsData.getData().getAndroidVersion())) {
                            showUpdateAlert(flagsData.getData().getAndroidVersion());
                        } else {
                            Intent intent = new Intent(getApplicationContext(),
                                    MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Intent intent = new Intent(getApplicationContext(),
                                MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(),
                        MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

    }
}
