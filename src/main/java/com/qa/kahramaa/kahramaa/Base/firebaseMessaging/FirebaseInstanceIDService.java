/*
 * Pushes each refreshed FCM token to the customer config service, then stores it locally.
 * onTokenRefresh builds the preference helper first. sendTokenToServer then picks one upload path:
 * the stored customer user, else the stored employee user, else guest. Each path builds a config
 * bean from getUUID, the preferred language and the app version, and posts it without acting on
 * the result.
 */
package com.qa.kahramaa.kahramaa.Base.firebaseMessaging;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Base.helpers.OSHelper;
import com.qa.kahramaa.kahramaa.Base.interfaces.IPushNotification;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceConsumer;
import com.qa.kahramaa.kahramaa.Base.retrofit.WebServiceFactory;
import com.qa.kahramaa.kahramaa.Customer.beans.BeanAppCusConfigUpdate;
import com.qa.kahramaa.kahramaa.Employee.beans.BeanAppEmpConfigUpdate;
import com.qa.kahramaa.kahramaa.Login.beans.ConUserInfoWebResponse;
import com.qa.kahramaa.kahramaa.Login.beans.EmpDirInfoWebResponse;

import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives refreshed FCM tokens, stores them and registers them with the
 * customer service for the signed-in customer, employee or guest.
 */
public class FirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    IPushNotification iPushNotification;
    /**
     * Set in onTokenRefresh; every upload method and getUUID dereference it, so they may only run
     * after that assignment.
     */
    BasePreferenceHelper preferenceHelper;


    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + token);
        preferenceHelper = new BasePreferenceHelper(getApplicationContext());
        sendRegistrationToServer(token);

    }

    private void sendRegistrationToServer(String pToken) {
        // The server call is issued before the token is saved, and the callbacks are empty, so the
        // token is stored whether or not the upload succeeds.
        sendTokenToServer(pToken);
        BasePreferenceHelper preferenceHelper = new BasePreferenceHelper(FirebaseInstanceIDService.this);
        preferenceHelper.setFcmToken(pToken);
    }

    private void sendTokenToServer(String pToken) {
        // Checks in a fixed order, so when both a customer and an employee are stored, only the
        // customer registration is sent.
        if (preferenceHelper.getConUser() != null) {
            updateCusFCMToken(preferenceHelper.getConUser(), pToken);
        } else if (preferenceHelper.getEmpUser() != null) {
            updateEmpFCMToken(preferenceHelper.getEmpUser(), pToken);
        } else {
            updateGuestFCMToken(pToken);
        }
    }

    private void updateGuestFCMToken(String pToken) {
        // The defaults stay in place when OSHelper returns null or throws, so the bean always
        // carries some version and model text.
        String version = "Not found";
        String model = "Not found";
        try {
            version = (OSHelper.getVersionName() != null) ? OSHelper.getVersionName() : version;
            model = (OSHelper.getDeviceName() != null) ? OSHelper.getDeviceName() : model;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A guest has no QID or customer number, so both are sent as empty strings.
        BeanAppCusConfigUpdate beanToken = new BeanAppCusConfigUpdate(getUUID(),
                "", "", pToken,
                preferenceHelper.getApplicationLanguage(), preferenceHelper.getAppVersion(), version,
                model);
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        // Success and failure are both ignored, and nothing here retries a failed upload.
        consumer.appCusConfigUpdate(beanToken, new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void updateCusFCMToken(ConUserInfoWebResponse conUserInfoWebResponse, String pToken) {

        String version = "Not found";
        String model = "Not found";
        try {
            version = (OSHelper.getVersionName() != null) ? OSHelper.getVersionName() : version;
            model = (OSHelper.getDeviceName() != null) ? OSHelper.getDeviceName() : model;
        } catch (Exception e) {
            e.printStackTrace();
        }

        BeanAppCusConfigUpdate beanToken = new BeanAppCusConfigUpdate(getUUID(), conUserInfoWebResponse.getData().getQID(),
                String.valueOf(conUserInfoWebResponse.getData().getCustomerNumber()), pToken,
                preferenceHelper.getApplicationLanguage(), preferenceHelper.getAppVersion(), version,
                model);
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.appCusConfigUpdate(beanToken, new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void updateEmpFCMToken(EmpDirInfoWebResponse empDirInfoWebResponse, String pToken) {
        // Employees are keyed by the YAAN8 value of the first data entry, so that list must hold
        // at least one item. This bean carries no OS version or device model.
        BeanAppEmpConfigUpdate beanToken = new BeanAppEmpConfigUpdate(getUUID(), "",
                String.valueOf(empDirInfoWebResponse.getData().get(0).getYAAN8()), pToken,
                preferenceHelper.getApplicationLanguage(), preferenceHelper.getAppVersion());

        // Employee tokens also go through the customer service factory, with empty credentials as
        // in the other paths.
        WebServiceConsumer consumer = WebServiceFactory.createCustomerService(WebServiceConsumer.class, "", "");
        consumer.appEmpConfigUpdate(beanToken, new Callback<Object>() {
            @Override
            public void success(Object object, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


    /**
     * Generates and stores a random UUID as the device id when none is stored, yet returns the
     * stored app serial, which is what the three config beans receive as their identifier.
     */
    public String getUUID() {
        if (preferenceHelper.getDeviceId() == null) {
            String uuid = UUID.randomUUID().toString();
            preferenceHelper.putDeviceId(uuid);
            Log.d("UUID Changed: ", preferenceHelper.getDeviceId());
        }
        String serialNumber = preferenceHelper.getAppSerial();
        return serialNumber;
    }

}
