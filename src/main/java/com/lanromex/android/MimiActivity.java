package com.lanromex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lanromex.android.Utils.Strings;

/**
 * Base class for the app's activities. It binds annotated views once the content view is set and
 * reads the session from the same "com.mimiapp" preferences and keys as MimiFragment.
 */
public class MimiActivity extends AppCompatActivity {

    public static final String USER_ID = "user_id";
    public static final String ACCESS_TOKEN = "access_token";
    private static final String FULL_NAME = "full_name";
    private static final String USER_TYPE = "user_type";
    private static final String IMAGE_URL = "image_url";

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
    }

    public static SharedPreferences sessionPreferences(Context context) {
        return context.getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
    }

    /**
     * Not named getUserId: the framework's ContextWrapper already has a hidden int getUserId().
     */
    public String getSessionUserId() {
        return sessionPreferences(this).getString(USER_ID, null);
    }

    public String getUserName() {
        return sessionPreferences(this).getString(FULL_NAME, null);
    }

    public void saveUserName(String name) {
        sessionPreferences(this).edit().putString(FULL_NAME, name).commit();
    }

    /**
     * 2 for both, 0 for parent, 1 for sitter and -1 when nothing is stored, as MimiFragment saves it.
     */
    public int getUserType() {
        return sessionPreferences(this).getInt(USER_TYPE, -1);
    }

    public String getAccessToken() {
        return sessionPreferences(this).getString(ACCESS_TOKEN, null);
    }

    public String getAccessTokenWithBearer() {
        String token = getAccessToken();
        return Strings.notEmpty(token) ? "Bearer " + token : null;
    }

    public String getImageUrl() {
        return sessionPreferences(this).getString(IMAGE_URL, null);
    }

    public void saveImageUrl(String imageUrl) {
        sessionPreferences(this).edit().putString(IMAGE_URL, imageUrl).commit();
    }

    /**
     * Posts to the UI thread, so it can be called from network callbacks.
     */
    public void ToastNotify(final String notificationMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MimiActivity.this, notificationMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
}
