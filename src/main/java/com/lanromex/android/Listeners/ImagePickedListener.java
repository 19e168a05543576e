/*
 * Serializable callback for when an image file is picked and when it has been uploaded.
 */
package com.lanromex.android.Listeners;

import java.io.File;
import java.io.Serializable;

public interface ImagePickedListener extends Serializable{
    void onImageSelected(File imageSelected);
    void onImageUploaded();
}
