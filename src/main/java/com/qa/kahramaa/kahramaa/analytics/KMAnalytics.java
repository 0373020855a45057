/*
 * Logs Firebase Analytics events through a lazily created singleton. Callers take the instance
 * from getInstance and call logEvent, which fills the shared static FirebaseAnalytics handle on
 * first use and hands it to logFireBaseScreenEvent. That method sends the event with class name
 * and user id, then enables collection, sets a session timeout and the user id.
 */
package com.qa.kahramaa.kahramaa.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * firebase analytics initialization class
 */
public class KMAnalytics {

    public static String CLASS_NAME = "class_name";
    public static String USER_ID = "user_id";


    public static FirebaseAnalytics firebaseAnalytics;
    public static String KM_USER = "KMUser";

    private static KMAnalytics analytics = null;
    private KMAnalytics() {
    }




    public static FirebaseAnalytics getAnalyticsInstance(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        return firebaseAnalytics;
    }


    public void logFireBaseScreenEvent(FirebaseAnalytics firebaseAnalytics, String className,String eventName,int userId) {
        Bundle bundle = new Bundle();
        bundle.putString(CLASS_NAME, className);
        bundle.putInt(USER_ID, userId);
        firebaseAnalytics.logEvent(eventName, bundle);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // 30 * 60 * 1000 = 1,800,000 milliseconds, a 30-minute timeout.
        firebaseAnalytics.setSessionTimeoutDuration(30 * 60 * 1000);
        // The int id becomes its decimal string, so 42 is sent as "42".
        firebaseAnalytics.setUserId(String.valueOf(userId));
    }

    public void logEvent(Context context,String className,String eventName,int userId) {
        try {
            // The if guards only the fetch; the logging call below runs on every call.
            if (firebaseAnalytics == null)
                firebaseAnalytics = getAnalyticsInstance(context);
                logFireBaseScreenEvent(firebaseAnalytics,className,eventName,userId);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static KMAnalytics getInstance() {
        if (analytics == null) {
            // The second null check under the class lock stops two threads that both saw null from
            // each creating an instance.
            synchronized (KMAnalytics.class) {
                if (analytics == null) {
                    analytics = new KMAnalytics();
                }
            }
        }
        return analytics;
    }

}
