/*
 * Owns the two notification channels used on Android O and above and posts notifications on them.
 * A single lazily built instance registers both channels in its constructor, so channel setup
 * happens once per process. prepareNotification then routes a title, text and pending intent to
 * the builder for the requested channel id. Both posting paths use id 0, so each new notification
 * replaces the last.
 */
package com.qa.kahramaa.kahramaa.Base.firebaseMessaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.qa.kahramaa.kahramaa.R;

/**
 * Helper class to manage notification channels, and create notifications.
 */
public class NotificationHelper extends ContextWrapper {

    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * half-built helper.
     */
    private static volatile NotificationHelper instance;
    /**
     * These ids must match the ids given to the NotificationCompat builders; on O and above, a
     * notification posted under an id with no created channel is not shown.
     */
    public static final String PRIMARY_CHANNEL = "default";
    public static final String SECONDARY_CHANNEL = "second";

    private NotificationManager mNotificationManager;

    /**
     * Returns the shared helper, creating it and registering its notification channels on first use.
     *
     * @param ctx The context the helper wraps
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationHelper getInstance(Context ctx) {
        // The context from the first call is the one wrapped for the rest of the process; contexts
        // passed on later calls are ignored.
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(ctx);
                }
            }
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationHelper(Context context) {
        super(context);

        CharSequence name = getString(R.string.notification_channel_default);
        // High importance lets the primary channel sound and pop up; on O and above, channel
        // importance governs rather than the builder's setPriority.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(PRIMARY_CHANNEL, name, importance);

        // Configure the notification channel.
        mChannel.setLightColor(Color.GREEN);
        // Private visibility hides the content on a secure lock screen, unlike the public
        // secondary channel below.
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getNotificationManager().createNotificationChannel(mChannel);

        CharSequence name1 = getString(R.string.notification_channel_second);
        int importance1 = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel1 = new NotificationChannel(SECONDARY_CHANNEL, name1, importance1);

        // Configure the notification channel.
        mChannel1.setLightColor(Color.BLUE);
        mChannel1.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getNotificationManager().createNotificationChannel(mChannel1);
    }

    /**
     * Send a notification on one of the created notification channels.
     *
     * @param title         The title of the notification.
     * @param message       The text to use in the notification.
     * @param channelID     The notification channelID to use.
     * @param pendingIntent The intent fired when the notification is tapped.
     */
    public void prepareNotification(String title, String message, String channelID, PendingIntent pendingIntent) {
        // An unrecognized channel id matches no case and posts nothing; a null id throws
        // NullPointerException, as any switch on a null String does.
        switch (channelID) {
            case PRIMARY_CHANNEL:
                sendNotificationPrimary(title, message, channelID, pendingIntent);
                break;
            case SECONDARY_CHANNEL:
                sendNotificationSecondary(title, message, channelID, pendingIntent);
                break;
        }
    }

    private void sendNotificationPrimary(String title, String message, String channelID, PendingIntent pendingIntent) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelID);
        notificationBuilder
                .setSmallIcon(R.drawable.notification_icon_transparent)
                .setColor(ContextCompat.getColor(this, R.color.backgound_blue_color))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is also used by the secondary path and by the pre-O code in the messaging service,
        // so any new post replaces the previous one.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * This channel has default importance, so despite PRIORITY_MAX these notifications make sound
     * but do not pop up on O and above.
     */
    private void sendNotificationSecondary(String title, String message, String channelID, PendingIntent pendingIntent) {
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelID);
        notificationBuilder
                    .setSmallIcon(R.drawable.notification_icon_transparent)
                    .setColor(ContextCompat.getColor(this, R.color.backgound_blue_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Caches the manager on first use. The constructor calls this twice and the second call reuses
     * the cached manager, while the send methods look up the service directly.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }
}
