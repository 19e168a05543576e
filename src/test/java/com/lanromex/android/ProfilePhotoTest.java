/*
 * Drives the photo step of onboarding through the real activities under Robolectric. Each test
 * first reaches PhotoAcceptActivity the way a user would, from the welcome screen's camera step.
 * Then either a picked file comes back as the picker's result, or good is pressed with nothing
 * picked. The first test checks three things: the uploaded bytes reached the server, the session's
 * image_url serves those same bytes, and Home opens. The second checks that nothing is finished or
 * uploaded.
 */
package com.lanromex.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanromex.android.Models.AuthenticationResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Job 5: the profile photo, from the onboarding's "look your best" step to the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest {

    private AuthenticationResponse user;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        user = Harness.register("Photo", true, false, null);
    }

    /** Goes from the camera step's OK to PhotoAcceptActivity, as the onboarding does. */
    private PhotoAcceptActivity openPhotoStep() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The session is stored only after setup. With a session already stored, starting
        // WelcomeActivity opens Home and finishes (see the sign-in tests), which would skip the
        // onboarding steps.
        Harness.storeSession(user);
        welcome.onNextFragment(WelcomeActivity.Screen.CAMERA);
        Harness.idle();
        welcome.getSupportFragmentManager().findFragmentById(R.id.controls_container).getView().findViewById(R.id.ok).performClick();
        // The OK click only asks for the next activity. Robolectric records the intent instead of
        // starting it, so the activity is built by hand from that same intent.
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(PhotoAcceptActivity.class.getName(), intent.getComponent().getClassName());
        PhotoAcceptActivity activity = Robolectric.buildActivity(PhotoAcceptActivity.class, intent).setup().get();
        Harness.idle();
        return activity;
    }

    @Test
    public void pickedImageIsUploadedServedAtThePhotoUrlAndHomeOpens() throws Exception {
        PhotoAcceptActivity activity = openPhotoStep();
        byte[] image = "picture bytes of the test".getBytes("UTF-8");
        File file = File.createTempFile("picked", ".jpg");
        Files.write(file.toPath(), image);

        // Opening the photo step has already asked for a picker. Its result is delivered by hand,
        // with a file URI pointing at the temp file as the chosen image.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Harness.idle();
        activity.findViewById(R.id.good).performClick();
        // Finishing is the signal the test waits for before it reads the server and the session.
        Harness.await(() -> activity.isFinishing());

        assertArrayEquals(image, Harness.server().photo(user.getUser().getUserId()));
        String photoUrl = Harness.session().getString("image_url", null);
        // A plain HTTP client fetches the URL the session stored, so the test proves that the URL
        // serves the uploaded bytes and is not just a saved address.
        assertArrayEquals(image, new OkHttpClient().newCall(new Request.Builder().url(photoUrl).build()).execute().body().bytes());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodWithoutAPictureDoesNothing() throws Exception {
        PhotoAcceptActivity activity = openPhotoStep();
        activity.findViewById(R.id.good).performClick();
        // The sleep and idle give any work the click might have started time to show up in the
        // asserts below.
        Thread.sleep(200);
        Harness.idle();

        // Drains every recorded start: each one must be the picker request that was made when the
        // step opened.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        }
        assertFalse(activity.isFinishing());
        assertNull(Harness.server().photo(user.getUser().getUserId()));
    }
}
