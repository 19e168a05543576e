package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the push hub client's handler: the app's subclass receives each push as a Bundle.
 */
public abstract class NotificationsHandler {

    public void onReceive(Context context, Bundle bundle) {
    }
}
