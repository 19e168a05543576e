package com.lanromex.android.PushNotifications;

/**
 * Settings of the push service.
 */
public class NotificationSettings {

    /**
     * The sender the device's push token is requested for.
     */
    public static String SenderId = "mimi-push-sender";
}
