package com.lanromex.android.Models;

/**
 * Answer of register and login: the session token and the signed-in user.
 */
public class AuthenticationResponse {

    private String accessToken;

    private UserInfo user;

    public String getAccessToken() {
        return accessToken;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
