/*
 * Holds the privacy policy and terms of service page addresses as shared string constants, both
 * requesting the Android variant.
 */
package com.lanromex.android.Constants;

/**
 * Global constants such as URLs.
 */
public class Constants {

    public static final String MIMI_PRIVACY_POLICY_URL = "http://www.app-host.example/Home/EmbedPrivacy?platform=android";
    public static final String MIMI_PRIVACY_TOS_URL = "http://www.app-host.example/Home/EmbedTerms?platform=android";
}
