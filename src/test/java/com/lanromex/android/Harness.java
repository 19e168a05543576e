package com.lanromex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Models.AuthenticationResponse;
import com.lanromex.android.Models.LoginCriteria;
import com.lanromex.android.Models.NewUserCriteria;
import com.lanromex.android.Models.Rate;
import com.lanromex.server.MimiApiServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/**
 * The host's part of every run: the API server stand-in on this machine, the app pointed at it,
 * and Retrofit delivering callbacks on the main thread as it does on a device.
 */
public final class Harness {

    private static MimiApiServer server;

    private Harness() {
    }

    /** Call before the app first uses the API (from each test's setup). */
    public static synchronized MimiApiServer server() throws Exception {
        if (server == null) {
            server = MimiApiServer.start(0);
            System.setProperty("mimi.api.url", server.baseUrl());
            // Retrofit takes its Android platform (callbacks on the main looper) only on Dalvik.
            String vmName = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, Harness.class.getClassLoader());
            } finally {
                System.setProperty("java.vm.name", vmName);
            }
        }
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main looper until every API call has come back and its callback has run. */
    public static void settle() throws InterruptedException {
        Dispatcher calls = MimiApiEndpointInterface.okHttpClient.dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        idle();
    }

    public static MimiApiEndpointInterface api() {
        return MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
    }

    public static String newEmail() {
        return "user-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Registers an account on the server directly, as another phone would. */
    public static AuthenticationResponse register(String firstName, boolean parent, boolean sitter, String cellNumber) throws Exception {
        NewUserCriteria criteria = new NewUserCriteria(newEmail(), "secret1", firstName, "Tester", cellNumber,
                false, false, "UTC", "en_US", parent, sitter, sitter ? new Rate("USD", 10.00d, 3.00d) : null);
        return api().register("testing-api-client-key", "1", criteria).execute().body();
    }

    /** An approved connection between two accounts, requested by the first. */
    public static void connect(AuthenticationResponse first, AuthenticationResponse second) throws Exception {
        String connectionId = api().createUserConnection("k", bearer(first), first.getUser().getUserId(),
                second.getUser().getUserId()).execute().body().getConnectionId();
        api().approveConnection("k", bearer(second), second.getUser().getUserId(), connectionId, true).execute();
    }

    /** A date the app's way, in CreateEventActivity.MIMI_DATE_FORMAT, some hours from now. */
    public static String inHours(int hours) {
        return new SimpleDateFormat(CreateEventActivity.MIMI_DATE_FORMAT).format(new Date(System.currentTimeMillis() + hours * 3600000L));
    }

    /** Ends the session on the server, as logging out on another phone does. */
    public static void endSession(AuthenticationResponse session) throws Exception {
        api().logout("k", bearer(session), session.getUser().getUserId()).execute();
    }

    /** Logs the user in again and stores the new session, as the login screen does. */
    public static AuthenticationResponse logInAgain(AuthenticationResponse session) throws Exception {
        AuthenticationResponse renewed = api().login("k", "1",
                new LoginCriteria(session.getUser().getEmailAddress(), "secret1", "phone")).execute().body();
        storeSession(renewed);
        return renewed;
    }

    /** Stores the session as login does, so the app starts signed in. */
    public static void storeSession(AuthenticationResponse session) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE).edit();
        editor.putString("user_id", session.getUser().getUserId());
        editor.putString("access_token", session.getAccessToken());
        editor.putString("full_name", session.getUser().getFullName());
        editor.putInt("user_type", session.getUser().isBoth() ? 2 : session.getUser().isParent() ? 0 : 1);
        editor.commit();
    }

    public static SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.mimiapp", Context.MODE_PRIVATE);
    }

    public static String bearer(AuthenticationResponse session) {
        return "Bearer " + session.getAccessToken();
    }

    /** A finger's tap (or, held past the long-press time, a long press) on the row at the position. */
    public static void touchRow(RecyclerView recycler, int position, boolean longPress) {
        View row = recycler.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        recycler.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Picks the day that many days ahead in the date dialog that the field opens. */
    public static void pickDate(MimiActivity form, int field, int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        form.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks the time in the time dialog that the field opens. */
    public static void pickTime(MimiActivity form, int field, int hour, int minute) {
        form.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The list of a pager page (a fragment of the class, for the tab) once its adapter is set. */
    public static RecyclerView pageList(FragmentActivity host, Class<? extends Fragment> page, String tabKey, int tab, int recyclerId)
            throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            for (Fragment screen : host.getSupportFragmentManager().getFragments()) {
                for (Fragment fragment : screen.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(fragment) && fragment.getArguments().getInt(tabKey) == tab) {
                        list[0] = (RecyclerView) fragment.getView().findViewById(recyclerId);
                    }
                }
            }
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    /** The texts of the visible TextViews (buttons included) below the view. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
