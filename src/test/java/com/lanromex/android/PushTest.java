/*
 * Checks push in three tests. Two start WelcomeActivity with a stored session and see whether a
 * registration service is asked for: with Play Services reported available, the service is run by
 * hand and the server must then hold exactly one device whose Token equals the install's token.
 * Without that report, no service starts and no device is stored. The third calls the push handler
 * directly and reads back the notification it posts and the activity its content intent opens.
 */
package com.lanromex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;
import com.lanromex.android.Models.AuthenticationResponse;
import com.lanromex.android.PushNotifications.MimiPushHandler;
import com.lanromex.android.PushNotifications.RegistrationIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * Job 15: device registration for push, and an incoming push as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The phone's part: Play Services installed and up to date. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesAvailable {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private AuthenticationResponse user;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        user = Harness.register("Pia", true, false, null);
        // The session is stored before WelcomeActivity is built, so every test starts as a
        // logged-in user and welcome goes on to Home.
        Harness.storeSession(user);
    }

    private WelcomeActivity startWelcome() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Harness.idle();
        // getNextStartedActivity consumes the Home intent. The later checks read the application's
        // separate record of started services.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return activity;
    }

    @Test
    @Config(shadows = PlayServicesAvailable.class)
    public void withPlayServicesTheDeviceTokenIsRegisteredForTheUser() throws Exception {
        startWelcome();
        // Welcome only asks for the registration service. Robolectric records that request, and
        // the test runs the service itself from the recorded intent.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());

        // handleIntent runs the service's work on this thread, so the server holds the device as
        // soon as it returns.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();

        List<JsonObject> devices = Harness.server().devices.get(user.getUser().getUserId());
        assertEquals(1, devices.size());
        // The InstanceID used here keeps one token per install in preferences and ignores both
        // arguments. Asking again with arbitrary arguments therefore gives the same token the
        // service sent.
        String token = InstanceID.getInstance(RuntimeEnvironment.getApplication()).getToken("any", "GCM");
        assertEquals(token, devices.get(0).get("Token").getAsString());
    }

    @Test
    public void withoutPlayServicesNothingIsRegisteredAndHomeStillOpens() throws Exception {
        startWelcome();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // Null rather than an empty list: no device list was ever made for this user.
        assertNull(Harness.server().devices.get(user.getUser().getUserId()));
    }

    @Test
    public void anIncomingPushBecomesANotificationThatOpensTheApp() {
        Bundle push = new Bundle();
        push.putString("message", "Sam accepted your event");
        // The handler is called directly with a bundle carrying the message text, without any real
        // push delivery.
        new MimiPushHandler().onReceive(RuntimeEnvironment.getApplication(), push);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Sam accepted your event", shadowOf(notifications.get(0)).getContentText().toString());
        // The notification's PendingIntent is read back through its shadow to find the activity it
        // launches.
        Intent opens = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertTrue(opens.getComponent().getClassName().equals(WelcomeActivity.class.getName()));
    }
}
