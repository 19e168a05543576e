/*
 * Checks WelcomeActivity with no stored session. Log in and Sign up both show, and each opens its
 * form as a fragment tagged with its class name. Back then leaves the forms before it finishes the
 * activity, and a fresh instance finishes on its first back press.
 */
package com.lanromex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanromex.android.Fragments.LogInControlsFragment;
import com.lanromex.android.Fragments.SignUpEmailPasswordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        Harness.server();
    }

    @Test
    public void withoutSessionShowsLogInAndSignUpAndEachOpensItsForm() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Harness.idle();

        List<String> texts = Harness.visibleTexts(activity.getWindow().getDecorView());
        // The list of texts is the failure message, so a failing run shows what the screen did
        // show.
        assertTrue(texts.toString(), texts.contains("Log in") && texts.contains("Sign up"));

        activity.findViewById(R.id.log_in).performClick();
        Harness.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(LogInControlsFragment.class.getName()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password).getVisibility());

        activity.onBackPressed();
        Harness.idle();
        activity.findViewById(R.id.sign_up).performClick();
        Harness.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SignUpEmailPasswordFragment.class.getName()));
        assertNotNull(activity.findViewById(R.id.email_confirm));

        // After sign-up was opened, two back presses still leave the activity alive; only the
        // third finishes it.
        activity.onBackPressed();
        activity.onBackPressed();
        Harness.idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh instance with no form opened finishes on its first back press.
        WelcomeActivity fresh = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());
    }
}
