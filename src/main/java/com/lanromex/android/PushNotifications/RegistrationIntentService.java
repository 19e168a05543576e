/*
 * Runs on the IntentService worker thread. It reads the user id and access token from the session
 * preferences, asks InstanceID for a token for the configured sender, and posts that token to the
 * API as a "gcm" device registration for the user. The request runs synchronously with execute(),
 * which this background thread allows. Only the answer's status code is logged, and network errors
 * go to Crashlytics.
 */
package com.lanromex.android.PushNotifications;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.iid.InstanceID;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.MimiActivity;
import com.lanromex.android.Models.DeviceRegistration;

import java.io.IOException;

import retrofit2.Response;

/**
 * Gets this device's push token and registers it for the signed-in user, in the background.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    /**
     * InstanceID.getToken blocks while it reaches the network, so it has to stay here in
     * onHandleIntent rather than on the main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences session = MimiActivity.sessionPreferences(this);
        String userId = session.getString(MimiActivity.USER_ID, null);
        String token = InstanceID.getInstance(this).getToken(NotificationSettings.SenderId, "GCM");

        DeviceRegistration deviceRegistration = new DeviceRegistration();
        deviceRegistration.setPlatform("gcm");
        deviceRegistration.setToken(token);

        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        try {
            Response<Boolean> response = mimiService.registerForPush("testing-api-client-key",
                    "Bearer " + session.getString(MimiActivity.ACCESS_TOKEN, null), userId, deviceRegistration).execute();
            // Any status code, including an error, counts as done here: it is only logged, and
            // there is no retry.
            Log.i(TAG, "Push registration answered " + response.code());
        } catch (IOException e) {
            // Only the IOException from execute() is caught here.
            Crashlytics.logException(e);
        }
    }
}
