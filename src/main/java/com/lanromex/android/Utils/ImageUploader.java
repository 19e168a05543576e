/*
 * Gets a profile photo to the server in two steps that report to the same ImagePickedListener.
 * showTedPicker opens the bottom picker, copies the chosen content URI into one fixed file in the
 * app cache, and hands that file to the listener. uploadImageFile sends such a file as a multipart
 * part using the activity's bearer token and session user id. It then stores the photo URL from
 * the answer through the activity and calls onImageUploaded.
 */
package com.lanromex.android.Utils;

import android.net.Uri;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Listeners.ImagePickedListener;
import com.lanromex.android.MimiActivity;
import com.lanromex.android.Models.UserInfo;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks a profile photo with the picker and uploads it as the user's photo.
 */
public class ImageUploader {

    /**
     * Opens the picker; the chosen image is copied into a file of the app's cache and handed to
     * the listener.
     */
    public static void showTedPicker(final MimiActivity activity, final ImagePickedListener listener) {
        TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(activity)
                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                    @Override
                    public void onImageSelected(Uri uri) {
                        // The file name is fixed, so each pick overwrites the previous copy, and a
                        // File handed out earlier now holds the new picture.
                        File file = new File(activity.getCacheDir(), "profile_photo.jpg");
                        // try-with-resources closes both streams even when reading or writing
                        // throws, before the listener can see the file.
                        try (InputStream in = activity.getContentResolver().openInputStream(uri);
                             OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            // read returns -1 at end of stream, which ends the loop. Each pass
                            // writes only the bytes actually read, so a final short chunk is not
                            // padded from the buffer.
                            for (int read; (read = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, read);
                            }
                        } catch (IOException e) {
                            Crashlytics.logException(e);
                            // A failed copy returns before the listener call, so the listener
                            // never receives a half-written file.
                            return;
                        }
                        listener.onImageSelected(file);
                    }
                })
                .create();
        // The picker is shown through the activity's support fragment manager, so it needs an
        // activity that is still able to show fragments.
        tedBottomPicker.show(activity.getSupportFragmentManager());
    }

    /**
     * Uploads the file as the user's photo, stores the photo URL the server answers with and then
     * tells the listener.
     */
    public static void uploadImageFile(final MimiActivity activity, File file, final ImagePickedListener listener) {
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        // The part is named "file" and declared image/jpeg whatever format the picked image really
        // has.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        Call<UserInfo> call = mimiService.uploadProfilePhotoFile("testing-api-client-key",
                activity.getAccessTokenWithBearer(), activity.getSessionUserId(), part);
        // enqueue returns at once. The result arrives later in one of the two callbacks, and with
        // Retrofit's default Android setup those run on the main thread.
        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                int statusCode = response.code();
                // A status outside 200 to 299 is only logged to Crashlytics. Whether the listener
                // hears anything depends on the body check below, and Retrofit leaves the body
                // null for error codes, so a 404 is logged and goes no further.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }
                if (response.body() != null) {
                    // The URL is saved before the listener is told, so a listener that reads the
                    // saved image URL in onImageUploaded already finds the new one.
                    activity.saveImageUrl(response.body().getPhotoUrl());
                    listener.onImageUploaded();
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }
}
