/*
 * Serializable, so it fits in fragment arguments; switches the welcome flow to a given screen or
 * passes on a chosen image file.
 */
package com.lanromex.android.Listeners;

import com.lanromex.android.WelcomeActivity;

import java.io.File;
import java.io.Serializable;

public interface FragmentNavigationListener extends Serializable {
    void onNextFragment(WelcomeActivity.Screen nextScreen);
    void onImageSelected(File imageSelected);
}
