/*
 * Reports whether the user picked the camera or the library as the image source.
 */
package com.lanromex.android.Listeners;

public interface ImageDialogListener {
    void onCameraSelected();
    void onLibrarySelected();
}
