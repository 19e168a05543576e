package com.lanromex.android.Models;

/**
 * Body of login. The third value is sent as the device description; the server does not check it.
 */
public class LoginCriteria {

    private String emailAddress;

    private String password;

    private String deviceDescription;

    public LoginCriteria(String emailAddress, String password, String deviceDescription) {
        this.emailAddress = emailAddress;
        this.password = password;
        this.deviceDescription = deviceDescription;
    }
}
