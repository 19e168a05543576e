package com.microsoft.windowsazure.notifications;

import android.content.Context;

/**
 * Stand-in for the push hub client: it keeps which handler class receives pushes for which sender.
 * No push service exists here, so nothing arrives through it by itself.
 */
public class NotificationsManager {

    private static String senderId;
    private static Class<? extends NotificationsHandler> handlerClass;

    public static void handleNotifications(Context context, String gcmSenderId, Class<? extends NotificationsHandler> notificationsHandlerClass) {
        senderId = gcmSenderId;
        handlerClass = notificationsHandlerClass;
    }
}
