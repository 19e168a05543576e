/*
 * Tests a sitter's openings through the UI against the Harness server: creating and editing them
 * in CreateOpeningActivity, listing them on the openings pages of HomeActivity, and a connected
 * parent claiming one. setUp registers a sitter and a parent. Openings are either posted straight
 * to the API with postOpening or entered through the form's date and time pickers. Results are
 * checked by reading the sitter's openings back from the server.
 */
package com.lanromex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lanromex.android.Fragments.AvailFragment;
import com.lanromex.android.Models.AuthenticationResponse;
import com.lanromex.android.Models.CreateSitterOpeningCriteria;
import com.lanromex.android.Models.SitterEvent;
import com.lanromex.android.Models.SitterOpening;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Jobs 9 and 10: a sitter's openings, their list, and a connected parent's claim.
 */
@RunWith(RobolectricTestRunner.class)
public class OpeningsTest {

    /**
     * Registered anew for each test; the sitter is reassigned after logging in again because its
     * first token has been ended.
     */
    private AuthenticationResponse sitter, parent;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        sitter = Harness.register("Sam", false, true, null);
        parent = Harness.register("Paula", true, false, null);
    }

    /**
     * Posts as the sitter straight to the API, with start and end given in hours from now
     * (negative values lie in the past), and returns the new opening's id.
     */
    private String postOpening(String notes, int startHours, int endHours) throws Exception {
        CreateSitterOpeningCriteria criteria = new CreateSitterOpeningCriteria();
        criteria.setSitterNotes(notes);
        criteria.setStarting(Harness.inHours(startHours));
        criteria.setEnding(Harness.inHours(endHours));
        return Harness.api().createSitterOpening("k", Harness.bearer(sitter), sitter.getUser().getUserId(), criteria).execute().body().getOpeningId();
    }

    private List<SitterOpening> openingsOf(AuthenticationResponse user) throws Exception {
        return Harness.api().getSitterOpenings("k", Harness.bearer(user), user.getUser().getUserId()).execute().body();
    }

    /**
     * Stores the user's session first and builds a new HomeActivity on each call, so the list is
     * seen as that user.
     */
    private RecyclerView openingList(AuthenticationResponse user, int tab) throws Exception {
        Harness.storeSession(user);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_openings, 0);
        // Waits until the page fragment for the tab exists and its list has an adapter.
        return Harness.pageList(home, AvailFragment.class, AvailFragment.TAB_ID_EXTRA, tab, R.id.event_recycler);
    }

    @Test
    public void sitterCreatesAnOpeningWhoseEndBeforeItsStartRunsIntoTheNextDay() throws Exception {
        Harness.storeSession(sitter);
        CreateOpeningActivity form = Robolectric.buildActivity(CreateOpeningActivity.class).setup().get();
        // Saving an untouched form is refused with the enter_complete_opening toast.
        shadowOf(form).clickMenuItem(R.id.action_done);
        assertEquals(form.getString(R.string.enter_complete_opening), ShadowToast.getTextOfLatestToast());

        // Three days ahead, from 22:00 to 02:00; the end time is earlier than the start, so the
        // saved ending falls on the following day.
        Harness.pickDate(form, R.id.date, 3);
        Harness.pickTime(form, R.id.starting, 22, 0);
        Harness.pickTime(form, R.id.ending, 2, 0);
        ((EditText) form.findViewById(R.id.notes)).setText("Free late");
        // The session is ended on the server before saving, so the first save fails with
        // create_opening_fail and the form stays open.
        Harness.endSession(sitter);
        shadowOf(form).clickMenuItem(R.id.action_done);
        Harness.settle();
        assertEquals(form.getString(R.string.create_opening_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // logInAgain stores the renewed token in preferences, and the retry is made from the same
        // form that is still open.
        sitter = Harness.logInAgain(sitter);
        shadowOf(form).clickMenuItem(R.id.action_done);
        Harness.await(form::isFinishing);

        SitterOpening opening = openingsOf(sitter).get(0);
        SimpleDateFormat format = new SimpleDateFormat(CreateEventActivity.MIMI_DATE_FORMAT);
        // The millisecond difference divided by 3,600,000 gives whole hours: 22:00 to 02:00 the
        // next day is 14,400,000 ms, which is 4.
        long hours = (format.parse(opening.getEnding()).getTime() - format.parse(opening.getStarting()).getTime()) / 3600000L;
        assertEquals(4, hours);
        assertEquals("Free late", opening.getSitterNotes());
    }

    @Test
    public void sitterEditsAnOpening() throws Exception {
        postOpening("Free evening", 24, 28);
        Harness.storeSession(sitter);
        // The opening read back from the server is passed as OPENING_EXTRA, so saving the form
        // changes that opening.
        Intent intent = new Intent().putExtra(CreateOpeningActivity.OPENING_EXTRA, openingsOf(sitter).get(0));
        CreateOpeningActivity form = Robolectric.buildActivity(CreateOpeningActivity.class, intent).setup().get();

        ((EditText) form.findViewById(R.id.notes)).setText("Free all evening");
        shadowOf(form).clickMenuItem(R.id.action_done);
        Harness.await(form::isFinishing);

        SitterOpening edited = openingsOf(sitter).get(0);
        assertEquals("Free all evening", edited.getSitterNotes());
    }

    @Test
    public void listSplitsOpeningsByTheirEndAndTheSitterOpensOrDeletesOwnOnes() throws Exception {
        postOpening("Tomorrow", 24, 28);
        // From 170 to 166 hours ago, about a week back, so it ends in the past and belongs on the
        // past tab, while "Tomorrow" belongs on upcoming.
        postOpening("Last week", -170, -166);
        RecyclerView upcoming = openingList(sitter, AvailFragment.UPCOMING_TAB);
        RecyclerView past = openingList(sitter, AvailFragment.PAST_TAB);
        assertEquals(1, past.getAdapter().getItemCount());
        assertEquals(1, upcoming.getAdapter().getItemCount());

        Harness.touchRow(upcoming, 0, false);
        // The page's list lives inside HomeActivity, and started intents are recorded on that
        // activity.
        MimiActivity home = (MimiActivity) upcoming.getContext();
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals("Tomorrow", ((SitterOpening) edit.getSerializableExtra(CreateOpeningActivity.OPENING_EXTRA)).getSitterNotes());

        // A long press opens a confirmation dialog, and its positive button deletes the opening;
        // afterwards the row is gone and the server keeps only last week's opening.
        Harness.touchRow(upcoming, 0, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.await(() -> upcoming.getAdapter().getItemCount() == 0);
        assertEquals(1, openingsOf(sitter).size());
    }

    @Test
    public void aConnectedParentClaimsAnOpeningWhichBecomesTheirEvent() throws Exception {
        String openingId = postOpening("Free Friday", 24, 28);
        Harness.connect(parent, sitter);

        RecyclerView list = openingList(parent, AvailFragment.UPCOMING_TAB);
        View row = list.getChildAt(0);
        // On a connected sitter's opening the parent sees accept but no decline button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.accept_decline_container).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.decline).getVisibility());
        row.findViewById(R.id.accept).performClick();
        MimiActivity home = (MimiActivity) list.getContext();
        Intent[] opened = new Intent[1];
        // The claim is answered asynchronously, so the test polls until a start is recorded and
        // keeps the intent, because reading it consumes it.
        Harness.await(() -> (opened[0] = shadowOf(home).getNextStartedActivity()) != null);

        // The started intent carries the new event under IS_EDIT_EXTRA, with the sitter already
        // accepted; the opening now records the parent and that event's id.
        SitterEvent event = (SitterEvent) opened[0].getSerializableExtra(CreateEventActivity.IS_EDIT_EXTRA);
        assertEquals(sitter.getUser().getUserId(), event.getSitter().getUserId());
        assertEquals(SitterEvent.STATUS_ACCEPTED, event.getSitterStatusId());
        SitterOpening claimed = openingsOf(sitter).get(0);
        assertEquals(openingId, claimed.getOpeningId());
        assertEquals(parent.getUser().getUserId(), claimed.getUser().getUserId());
        assertEquals(event.getEventId(), claimed.getEventId());

        // A second claim of the same opening starts nothing and shows the claim_opening_fail
        // toast.
        row.findViewById(R.id.accept).performClick();
        Harness.settle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.claim_opening_fail), ShadowToast.getTextOfLatestToast());
    }
}
