/*
 * Turns each push delivered through the Azure notifications library into one system notification
 * whose text is the bundle's "message" entry. On Android O and later it first registers the
 * notification channel. It then attaches an intent that opens the welcome screen and posts the
 * notification. Every notification uses the same id, so a new push replaces the one still on
 * screen rather than adding a second.
 */
package com.lanromex.android.PushNotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.lanromex.android.R;
import com.lanromex.android.WelcomeActivity;
import com.microsoft.windowsazure.notifications.NotificationsHandler;

/**
 * Turns an incoming push into a system notification that opens the app.
 */
public class MimiPushHandler extends NotificationsHandler {

    /**
     * A single fixed id: each notify call overwrites the previous notification from this handler.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "mimi";

    @Override
    public void onReceive(Context context, Bundle bundle) {
        String message = bundle.getString("message");

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id does not make a
        // duplicate, so this runs on every push without a separate first-time check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Request code 0 and the same plain intent give every push the same PendingIntent.
        // FLAG_IMMUTABLE stops the receiver from filling in or changing that intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, WelcomeActivity.class), PendingIntent.FLAG_IMMUTABLE);

        // setContentText gives the one-line collapsed text, and BigTextStyle shows the whole
        // message when expanded. Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notifications)
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
