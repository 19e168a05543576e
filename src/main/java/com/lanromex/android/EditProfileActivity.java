/*
 * Lets the user change first name, last name and cell number, and replace the profile photo.
 * onCreate fetches the profile into userInfo and fills the fields from it. The done action checks
 * the names and sends that same object back with the edited values, then stores the returned full
 * name and closes. A picked photo goes to ImageUploader, which reports back through
 * onImageUploaded so the photo is reloaded.
 */
package com.lanromex.android;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Listeners.ImagePickedListener;
import com.lanromex.android.Models.UserInfo;
import com.lanromex.android.Utils.ImageUploader;
import com.lanromex.android.Utils.Strings;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the user's names, cell number and photo. The photo is uploaded as soon as it is picked;
 * the rest is saved from the done action.
 */
public class EditProfileActivity extends MimiActivity implements ImagePickedListener {

    private ImageView image;
    private TextInputEditText firstName;
    private TextInputEditText lastName;
    private TextInputEditText mobile;
    /**
     * The profile last fetched. It is null until the fetch in onCreate answers, and stays null if
     * that fetch fails, so saving is only possible once it is set.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        setTitle(getString(R.string.edit_profile));

        image = (ImageView) findViewById(R.id.image);
        firstName = (TextInputEditText) findViewById(R.id.first_name);
        lastName = (TextInputEditText) findViewById(R.id.last_name);
        mobile = (TextInputEditText) findViewById(R.id.mobile);

        // Shows the current photo straight away, before the profile fetch answers.
        loadImage();
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is passed both as the context and as the ImagePickedListener that
                // receives the picked file.
                ImageUploader.showTedPicker(EditProfileActivity.this, EditProfileActivity.this);
            }
        });

        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        mimiService.getUserProfile("testing-api-client-key", getAccessTokenWithBearer(), getSessionUserId())
                .enqueue(new Callback<UserInfo>() {
                    @Override
                    public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                        if (response.body() != null) {
                            userInfo = response.body();
                            firstName.setText(userInfo.getFirstName());
                            lastName.setText(userInfo.getLastName());
                            mobile.setText(userInfo.getCellNumber());
                        } else {
                            Crashlytics.log("Request Failure " + Strings.toString(response.code()) + ": " + Strings.toString(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfo> call, Throwable t) {
                        Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                        Crashlytics.logException(t);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_address_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            if (Strings.isEmpty(firstName.getText())) {
                ToastNotify(getString(R.string.enter_first_name));
            } else if (Strings.isEmpty(lastName.getText())) {
                ToastNotify(getString(R.string.enter_last_name));
            } else if (userInfo != null) {
                saveProfile();
            }
            // Returning true consumes the done action whether or not the form passed the checks.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveProfile() {
        // The fetched object is edited in place and sent whole, so any fields the form does not
        // show go back to the server as they were fetched.
        userInfo.setFirstName(Strings.toString(firstName.getText()));
        userInfo.setLastName(Strings.toString(lastName.getText()));
        userInfo.setCellNumber(Strings.toString(mobile.getText()));

        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        mimiService.updateUserProfile("testing-api-client-key", getAccessTokenWithBearer(), getSessionUserId(), userInfo)
                .enqueue(new Callback<UserInfo>() {
                    @Override
                    public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                        if (response.body() != null) {
                            // Stores the name the server returned, not the typed one, in the
                            // session preferences that HomeActivity reads for its drawer header in
                            // onCreate.
                            saveUserName(response.body().getFullName());
                            finish();
                        } else {
                            // On an error status the screen stays open with the edits, and nothing
                            // is shown to the user.
                            Crashlytics.log("Request Failure " + Strings.toString(response.code()) + ": " + Strings.toString(response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfo> call, Throwable t) {
                        Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                        Crashlytics.logException(t);
                    }
                });
    }

    private void loadImage() {
        // The signature is the current time in milliseconds, so every call gets a new cache key.
        // Glide then loads the image again instead of reusing a cached copy, which is what lets a
        // just-uploaded photo replace the old one.
        Glide.with(this).load(getImageUrl()).signature(new StringSignature(Strings.toString(System.currentTimeMillis()))).into(image);
    }

    @Override
    public void onImageSelected(File imageSelected) {
        ImageUploader.uploadImageFile(this, imageSelected, this);
    }

    @Override
    public void onImageUploaded() {
        loadImage();
    }
}
