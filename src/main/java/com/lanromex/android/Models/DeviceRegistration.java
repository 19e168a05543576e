package com.lanromex.android.Models;

/**
 * Body of registerForPush: the device's platform and its push token.
 */
public class DeviceRegistration {

    private String platform;

    private String token;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
