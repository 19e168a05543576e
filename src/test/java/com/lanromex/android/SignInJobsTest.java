/*
 * Walks the welcome flow as a user would, typing into and clicking views of whichever fragment
 * sits in R.id.controls_container. It checks both what the app shows (the current step, toasts,
 * started activities) and what reached the server and the stored session. The helpers all read the
 * activity field that start sets, so every test calls start before any of them. Steps that go over
 * the network are followed by Harness.await on a visible result, while local checks are read right
 * after the click.
 */
package com.lanromex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Fragments.GetConnectedFragment;
import com.lanromex.android.Fragments.LogInControlsFragment;
import com.lanromex.android.Fragments.LookYourBestFragment;
import com.lanromex.android.Fragments.SignUpEmailPasswordFragment;
import com.lanromex.android.Fragments.SignUpNameTypeFragment;
import com.lanromex.android.Models.AuthenticationResponse;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 to 4: start, log in, sign up and the mobile-number step, through the screens against the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * Kept so the failure test can recreate the same activity while a request is pending.
     */
    private ActivityController<WelcomeActivity> controller;
    private WelcomeActivity activity;

    @Before
    public void setUp() throws Exception {
        Harness.server();
    }

    private void start() {
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        activity = controller.get();
        Harness.idle();
    }

    /**
     * Each step of the flow replaces the fragment in controls_container, so it is looked up afresh
     * on every call to get the step on screen.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.controls_container);
    }

    private void type(int id, String text) {
        ((EditText) current().getView().findViewById(id)).setText(text);
    }

    /**
     * Harness.idle follows every click so that the next lookup sees the screen the click led to.
     */
    private void click(int id) {
        current().getView().findViewById(id).performClick();
        Harness.idle();
    }

    private void assertToast(int stringId) {
        assertEquals(activity.getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Uses peek, not get, so polling this inside await does not consume the intent and later
     * asserts can still see it. Any other started activity counts as not Home.
     */
    private Intent startedHome() {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(HomeActivity.class.getName()) ? intent : null;
    }

    @Test
    public void startWithStoredSessionOpensHomeAndFinishes() throws Exception {
        // The session is stored before start, so WelcomeActivity finds it when it is created.
        Harness.storeSession(Harness.register("Stored", true, false, null));
        start();

        assertTrue(startedHome() != null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logInStoresTheSessionWithConnectionCountAndOpensHome() throws Exception {
        AuthenticationResponse parent = Harness.register("Paula", true, false, null);
        AuthenticationResponse sitter = Harness.register("Sam", false, true, null);
        // One connection between the two users, made through the API before the app starts, is
        // what the stored connections_count is expected to count.
        Harness.api().createUserConnection("k", Harness.bearer(sitter), sitter.getUser().getUserId(), parent.getUser().getUserId()).execute();
        start();
        // The first log_in click opens the log-in form; the second one, after typing, submits it.
        click(R.id.log_in);

        type(R.id.email, parent.getUser().getEmailAddress());
        type(R.id.password, "secret1");
        click(R.id.log_in);
        Harness.await(() -> startedHome() != null);

        assertEquals(parent.getUser().getUserId(), Harness.session().getString("user_id", null));
        assertEquals("Paula Tester", Harness.session().getString("full_name", null));
        // user_type is 0 for this parent; the sign-up test below expects 1 for a sitter.
        assertEquals(0, Harness.session().getInt("user_type", -1));
        assertEquals(1, Harness.session().getInt("connections_count", 0));
        assertTrue(Harness.server().user(parent.getUser().getUserId()) != null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logInRefusesMalformedEmailShortAndWrongPasswordAndStays() throws Exception {
        AuthenticationResponse user = Harness.register("Lou", true, false, null);
        start();
        click(R.id.log_in);

        // The local checks come first and in order, email format before password length. Only a
        // well-formed pair reaches the server, and the server's refusal shows as invalid_login.
        type(R.id.email, "not-an-email");
        type(R.id.password, "secret1");
        click(R.id.log_in);
        assertToast(R.string.enter_valid_email);

        type(R.id.email, user.getUser().getEmailAddress());
        type(R.id.password, "short");
        click(R.id.log_in);
        assertToast(R.string.enter_valid_password);

        type(R.id.password, "wrong-password");
        click(R.id.log_in);
        // Only the server's answer needs waiting for; the two local checks above show their toast
        // within the click.
        Harness.await(() -> activity.getString(R.string.invalid_login).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(startedHome());
        // A refused login leaves no access token in the session.
        assertNull(Harness.session().getString("access_token", null));
    }

    @Test
    public void signUpChecksEachFieldInOrderThenRegistersASitterWithTheDefaultRate() throws Exception {
        start();
        click(R.id.sign_up);
        String email = Harness.newEmail();

        // Each click fixes one more field, so each toast shows which check comes next: email
        // format, emails matching, password length, then passwords matching. For length, abc12
        // with five characters is refused, while abc123 with six passes.
        type(R.id.email, "bad");
        click(R.id.next);
        assertToast(R.string.enter_valid_email);
        type(R.id.email, email);
        type(R.id.email_confirm, "other" + email);
        click(R.id.next);
        assertToast(R.string.emails_do_not_match);
        type(R.id.email_confirm, email);
        type(R.id.password, "abc12");
        click(R.id.next);
        assertToast(R.string.enter_valid_password);
        type(R.id.password, "abc123");
        type(R.id.password_confirm, "abc124");
        click(R.id.next);
        assertToast(R.string.passwords_do_not_match);
        type(R.id.password_confirm, "abc123");
        click(R.id.next);
        // With all four checks passed, next moves on to the name and type step.
        assertTrue(current() instanceof SignUpNameTypeFragment);

        // The first name is checked first, then the last name, each with its own toast.
        click(R.id.create_account);
        assertToast(R.string.enter_first_name);
        type(R.id.first_name, "Sally");
        click(R.id.create_account);
        assertToast(R.string.enter_last_name);
        type(R.id.last_name, "Sitter");
        click(R.id.sitter);
        click(R.id.create_account);
        Harness.await(() -> current() instanceof GetConnectedFragment);

        // The new user's id comes from the session the app stored after registering.
        JsonObject stored = Harness.server().user(Harness.session().getString("user_id", null));
        assertEquals(email, stored.get("EmailAddress").getAsString());
        assertTrue(stored.get("IsSitter").getAsBoolean());
        // No rate was entered in the form, so the stored HourlyRate of 10.0 is the default the app
        // sends for a new sitter.
        assertEquals(10.0, stored.getAsJsonObject("Rate").get("HourlyRate").getAsDouble(), 0);
        assertEquals(1, Harness.session().getInt("user_type", -1));
    }

    /** Fills both sign-up steps for a new parent and creates the account. */
    private void signUp(String email) {
        click(R.id.sign_up);
        type(R.id.email, email);
        type(R.id.email_confirm, email);
        type(R.id.password, "abc123");
        type(R.id.password_confirm, "abc123");
        click(R.id.next);
        type(R.id.first_name, "Pat");
        type(R.id.last_name, "Parent");
        click(R.id.parent);
        click(R.id.create_account);
    }

    /** Signs up a new parent and stops at the mobile-number step. */
    private String signUpToMobileStep(String email) throws Exception {
        // The mobile step appears only after the account was created, so by then the session holds
        // the new user's id.
        signUp(email);
        Harness.await(() -> current() instanceof GetConnectedFragment);
        return Harness.session().getString("user_id", null);
    }

    @Test
    public void signUpWithATakenEmailFails() throws Exception {
        AuthenticationResponse existing = Harness.register("Taken", true, false, null);
        start();
        signUp(existing.getUser().getEmailAddress());

        // A second account with the same email is refused by the server. The app shows
        // create_account_failure and stays on the name and type step.
        Harness.await(() -> activity.getString(R.string.create_account_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current() instanceof SignUpNameTypeFragment);
    }

    @Test
    public void aFailedSignUpIsToldAndOneAnsweredAfterTheScreenTurnedIsDropped() throws Exception {
        start();
        // The server holds its reply while the call fails on the phone's side.
        synchronized (Harness.server()) {
            // Holding the server object's monitor keeps its request handling, which synchronizes
            // on the same object, from answering. The sign-up call therefore cannot succeed before
            // cancelAll makes it fail.
            signUp(Harness.newEmail());
            // Cancelling every call on the app's shared OkHttp client fails the pending sign-up,
            // which the app reports as create_account_failure.
            MimiApiEndpointInterface.okHttpClient.dispatcher().cancelAll();
        }
        Harness.settle();
        assertToast(R.string.create_account_failure);
        assertTrue(current() instanceof SignUpNameTypeFragment);

        synchronized (Harness.server()) {
            // Second round: the request goes out and the activity is recreated while the server
            // still cannot answer, so the reply arrives after its screen is gone. No assertion
            // follows; the test only requires that settling with that late reply raises nothing.
            click(R.id.create_account);
            controller.recreate();
        }
        Harness.settle();
    }

    @Test
    public void mobileNumberIsSavedInTheProfileAndBackWalksTheSteps() throws Exception {
        start();
        String userId = signUpToMobileStep(Harness.newEmail());

        type(R.id.mobile, "5551234567");
        click(R.id.next);
        Harness.await(() -> current() instanceof LookYourBestFragment);
        // Non-digits are stripped before comparing, so any formatting in the stored number does
        // not matter.
        assertEquals("5551234567", Harness.server().user(userId).get("CellNumber").getAsString().replaceAll("[^0-9]", ""));

        // Back from the photo step returns to the mobile step, and skip then moves on without
        // saving a number.
        activity.onBackPressed();
        Harness.idle();
        assertTrue(current() instanceof GetConnectedFragment);
        click(R.id.skip);
        assertTrue(current() instanceof LookYourBestFragment);

        // From the photo step, the first back returns to the mobile step and the second goes past
        // it to the name and type step. Each later back walks one step further, to the log-in
        // controls.
        activity.onBackPressed();
        activity.onBackPressed();
        Harness.idle();
        assertTrue(current() instanceof SignUpNameTypeFragment);
        activity.onBackPressed();
        Harness.idle();
        assertTrue(current() instanceof SignUpEmailPasswordFragment);
        activity.onBackPressed();
        Harness.idle();
        assertTrue(current() instanceof LogInControlsFragment);
    }
}
