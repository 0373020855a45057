/*
 * Turns incoming FCM messages into system notifications. onMessageReceived drops everything when
 * the stored notification switch is off. Otherwise a data payload is parsed by
 * getPushNotificationResponse and shown through the first sendNotification, and a notification
 * payload goes to the second. On Android O and above both hand off to the shared
 * NotificationHelper on its primary channel; below O they build the notification here. All paths
 * post with id 0, so each new notification replaces the previous one.
 */
package com.qa.kahramaa.kahramaa.Base.firebaseMessaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qa.kahramaa.kahramaa.Base.activities.DockActivity;
import com.qa.kahramaa.kahramaa.Base.activities.MainActivity;
import com.qa.kahramaa.kahramaa.Base.helpers.BasePreferenceHelper;
import com.qa.kahramaa.kahramaa.Notification.beans.PushNotificationResponse;
import com.qa.kahramaa.kahramaa.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives FCM messages and shows them as system notifications when the user
 * has notifications turned on.
 */
public class KMFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Intent extra key under which the parsed data payload travels to MainActivity.
     */
    public static final String PUSH_NOTIFICATION_DATA = "Push Notification Data";

    private static final String TAG = "MyFirebaseMsgService";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only show notifications when they are enabled in the preferences
        BasePreferenceHelper basePreferenceHelper = new BasePreferenceHelper(this);
        // Messages that arrive while this is off are neither queued nor shown.
        if (basePreferenceHelper.getIsNotificationOn()) {

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                // A payload that fails to parse yields null, which sendNotification turns into a
                // silent no-op.
                sendNotification(getPushNotificationResponse(remoteMessage.getData()));
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                // A message can carry both payloads; then two notifications are posted in turn,
                // and because they share id 0 the second replaces the first.
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            }

        }

    }


    /**
     * Shows a notification for a data payload. Tapping it opens MainActivity
     * with the payload passed as an extra.
     *
     * @param notificationResponse the parsed payload holding title and subtitle
     */
    private void sendNotification(PushNotificationResponse notificationResponse) {
        if (notificationResponse == null) {
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(PUSH_NOTIFICATION_DATA, notificationResponse);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every data
        // notification and overwrites its extras with the newest payload; FLAG_ONE_SHOT lets it
        // fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels are required from Android O on, so the helper posts on its primary channel.
        // getInstance is annotated for O and is only reached inside this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.getInstance(this).prepareNotification(notificationResponse.getTitle(), notificationResponse.getSubtitle(), NotificationHelper.PRIMARY_CHANNEL, pendingIntent);
        } else {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The builder constructor without a channel id is enough here because this branch only
            // runs below O.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            // The check is strict, so API 22 and later get the transparent icon tinted with
            // backgound_blue_color, while API 21 falls through to the plain icon branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder
                        .setSmallIcon(R.drawable.notification_icon_transparent)
                        .setColor(ContextCompat.getColor(getApplication(),
                                R.color.backgound_blue_color))
                        .setContentTitle(notificationResponse.getTitle())
                        .setContentText(notificationResponse.getSubtitle())
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
            } else {
                notificationBuilder
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle(notificationResponse.getTitle())
                        .setContentText(notificationResponse.getSubtitle())
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 0 makes this post over any earlier notification from this service
            // instead of stacking.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    /**
     * Shows a notification for a notification payload. Tapping it opens DockActivity.
     *
     * @param pTitle   the title of the notification
     * @param pMessage the text of the notification
     */
    private void sendNotification(String pTitle, String pMessage) {
        Intent intent = new Intent(this, DockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // No FLAG_UPDATE_CURRENT here since this intent carries no extras. Its DockActivity target
        // keeps it apart from the MainActivity pending intent despite the shared request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // Same split as the data path: the helper on O and above, a local builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.getInstance(this).prepareNotification(pTitle, pMessage, NotificationHelper.PRIMARY_CHANNEL, pendingIntent);
        } else {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder
                        .setSmallIcon(R.drawable.notification_icon_transparent)
                        .setColor(ContextCompat.getColor(getApplication(), R.color.backgound_blue_color))
                        .setContentTitle(pTitle)
                        .setContentText(pMessage)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
            } else {
                notificationBuilder
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle(pTitle)
                        .setContentText(pMessage)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Shares id 0 with the data path, so a notification payload replaces a data
            // notification and vice versa.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    /**
     * Converts the data payload of a push notification into a response object.
     *
     * @param pMap the key value pairs of the data payload
     *
     * @return the parsed response, or null if parsing fails
     */
    private PushNotificationResponse getPushNotificationResponse(Map pMap) {
        // Gson writes the raw payload map to JSON and reads that JSON back as
        // PushNotificationResponse, matching map keys to field names. Keys with no matching field
        // are dropped, and any Throwable in either step is logged and turned into null.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(pMap, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            PushNotificationResponse pushNotificationResponse = gson.fromJson(json, PushNotificationResponse.class);
            return pushNotificationResponse;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
