/*
 * Robolectric tests for the event list and the event screen, run against the test server through
 * the Harness helpers. setUp registers a parent and two sitters, connects both sitters and gives
 * the parent a "Home" address. Tests post events through the API with times relative to now. They
 * then open HomeActivity for the lists, or CreateEventActivity with an event in IS_EDIT_EXTRA, as
 * a chosen user through the stored session. Results are checked through eventAs, which reads each
 * user's own copy of an event from the API.
 */
package com.lanromex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanromex.android.Adapters.EventsAdapter;
import com.lanromex.android.Fragments.EventFragment;
import com.lanromex.android.Models.AuthenticationResponse;
import com.lanromex.android.Models.BroadcastResponseCriteria;
import com.lanromex.android.Models.CreateAddressCriteria;
import com.lanromex.android.Models.CreateSitterEventCriteria;
import com.lanromex.android.Models.SitterEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 7 and 8: the events list and the event screen, as a parent and as the sitters it invites.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    private AuthenticationResponse parent, sam, sue;
    private String homeAddressId;

    @Before
    public void setUp() throws Exception {
        Harness.server();
        parent = Harness.register("Paula", true, false, null);
        sam = Harness.register("Sam", false, true, null);
        sue = Harness.register("Sue", false, true, null);
        Harness.connect(parent, sam);
        Harness.connect(parent, sue);
        CreateAddressCriteria home = new CreateAddressCriteria();
        home.setAddressName("Home");
        // Only the address id is kept. postEvent posts with no address, and postEventAt can attach
        // this one.
        homeAddressId = Harness.api().postNewAddress("k", Harness.bearer(parent), parent.getUser().getUserId(), home).execute().body().getAddressId();
    }

    /**
     * Start and end are hours from now, so negative values lie in the past: -1 to 2 is an event
     * already running, and -27 to -24 ended yesterday.
     */
    private String postEvent(String title, int startHours, int endHours, AuthenticationResponse... sitters) throws Exception {
        return postEventAt(null, title, startHours, endHours, sitters);
    }

    /**
     * Every posted event has two kids. The sitters given are the invited ones, passed by user id.
     */
    private String postEventAt(String addressId, String title, int startHours, int endHours, AuthenticationResponse... sitters) throws Exception {
        CreateSitterEventCriteria criteria = new CreateSitterEventCriteria();
        criteria.setAddressId(addressId);
        criteria.setTitle(title);
        criteria.setStarting(Harness.inHours(startHours));
        criteria.setEnding(Harness.inHours(endHours));
        criteria.setNumberOfKids(2);
        List<String> ids = new ArrayList<>();
        for (AuthenticationResponse sitter : sitters) {
            ids.add(sitter.getUser().getUserId());
        }
        criteria.setSitters(ids);
        return Harness.api().createEvent("k", Harness.bearer(parent), parent.getUser().getUserId(), criteria).execute().body().getEventId();
    }

    /** The event as the user's own list has it. */
    private SitterEvent eventAs(AuthenticationResponse user, String eventId) throws Exception {
        // Searches the user's own list, so the event returned carries that user's view of it, such
        // as whether they may respond. Gives null when the user's list lacks the event.
        for (SitterEvent event : Harness.api().getSitterEvents("k", Harness.bearer(user), user.getUser().getUserId()).execute().body()) {
            if (event.getEventId().equals(eventId)) {
                return event;
            }
        }
        return null;
    }

    /**
     * Answers with an empty message. In these tests the answer 2 makes the sitter the event's
     * sitter.
     */
    private void respond(AuthenticationResponse sitter, String eventId, int answer) throws Exception {
        Harness.api().respondToEvent("k", Harness.bearer(sitter), sitter.getUser().getUserId(), eventId,
                new BroadcastResponseCriteria(answer, "")).execute();
    }

    /**
     * The event handed to the screen is the user's own copy, so the screen opens with that user's
     * permissions on it.
     */
    private CreateEventActivity openEvent(AuthenticationResponse user, String eventId) throws Exception {
        Harness.storeSession(user);
        Intent intent = new Intent().putExtra(CreateEventActivity.IS_EDIT_EXTRA, eventAs(user, eventId));
        CreateEventActivity activity = Robolectric.buildActivity(CreateEventActivity.class, intent).setup().get();
        Harness.idle();
        return activity;
    }

    private RecyclerView eventList(HomeActivity home, int tab) throws Exception {
        return Harness.pageList(home, EventFragment.class, EventFragment.TAB_ID_EXTRA, tab, R.id.event_recycler);
    }

    private HomeActivity homeAs(AuthenticationResponse user) {
        Harness.storeSession(user);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Clicks an item in the latest dialog's list. The view is built only because performItemClick
     * needs one.
     */
    private static void pickListItem(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Harness.idle();
    }

    private static String text(MimiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void parentPostsAnEventThatTheInvitedSitterSeesAfterAnIncompleteTry() throws Exception {
        Harness.storeSession(parent);
        CreateEventActivity form = Robolectric.buildActivity(CreateEventActivity.class).setup().get();
        // A new form fills in the parent's address asynchronously, so the test waits for "Home".
        Harness.await(() -> text(form, R.id.address).equals("Home"));

        // Done on an empty form shows the enter_complete_event toast and creates nothing.
        shadowOf(form).clickMenuItem(R.id.action_done);
        Harness.idle();
        assertEquals(form.getString(R.string.enter_complete_event), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.name)).setText("Dinner out");
        ((EditText) form.findViewById(R.id.num_kids)).setText("2");
        Harness.pickDate(form, R.id.date, 1);
        // The 24-hour time 18:00 shows as "6:00 PM".
        Harness.pickTime(form, R.id.starting, 18, 0);
        Harness.pickTime(form, R.id.ending, 21, 30);
        assertEquals("6:00 PM", text(form, R.id.starting));
        form.findViewById(R.id.add_sitter).performClick();
        pickListItem(0);
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.sitter_list)).getChildCount());
        // With the session ended, saving fails: the form stays open and the success toast does not
        // appear.
        Harness.endSession(parent);
        shadowOf(form).clickMenuItem(R.id.action_done);
        Harness.settle();
        assertFalse(form.isFinishing());
        assertNotEquals(form.getString(R.string.event_created_successfully), ShadowToast.getTextOfLatestToast());

        // After logging in again, the same form, with its entries intact, saves and finishes.
        parent = Harness.logInAgain(parent);
        shadowOf(form).clickMenuItem(R.id.action_done);
        Harness.await(form::isFinishing);

        // Sam, the only sitter picked, sees the event and may respond, and its start is stored
        // with " 18:00". Sue was not invited, so her list is empty.
        SitterEvent posted = Harness.api().getSitterEvents("k", Harness.bearer(sam), sam.getUser().getUserId()).execute().body().get(0);
        assertEquals("Dinner out", posted.getTitle());
        assertTrue(posted.isAllowResponse());
        assertTrue(posted.getStarting().contains(" 18:00"));
        assertEquals("Home", posted.getAddress().getAddressName());
        assertTrue(Harness.api().getSitterEvents("k", Harness.bearer(sue), sue.getUser().getUserId()).execute().body().isEmpty());
    }

    @Test
    public void listSplitsEventsByTheirEndAndARowOpensOrDeletesTheEvent() throws Exception {
        // The lists split events by their end time: "Running now" has started but not ended, so it
        // counts as upcoming with "Tomorrow", while "Yesterday" is past.
        postEvent("Running now", -1, 2, sam);
        postEvent("Tomorrow", 24, 27, sam);
        postEvent("Yesterday", -27, -24, sam);
        HomeActivity home = homeAs(parent);

        RecyclerView upcoming = eventList(home, EventFragment.UPCOMING_TAB);
        RecyclerView past = eventList(home, EventFragment.PAST_TAB);
        assertEquals(2, upcoming.getAdapter().getItemCount());
        assertEquals(1, past.getAdapter().getItemCount());
        assertTrue(Harness.visibleTexts(upcoming).containsAll(Arrays.asList("Running now", "Tomorrow")));
        // The owner's rows never show accept or decline.
        assertEquals(View.GONE, upcoming.getChildAt(1).findViewById(R.id.accept_decline_container).getVisibility());

        // A plain touch starts the event screen with the touched event in IS_EDIT_EXTRA.
        Harness.touchRow(upcoming, 1, false);
        SitterEvent opened = (SitterEvent) shadowOf(home).getNextStartedActivity().getSerializableExtra(CreateEventActivity.IS_EDIT_EXTRA);
        assertEquals("Tomorrow", opened.getTitle());

        // A long touch asks for confirmation, and confirming deletes the event, leaving two on the
        // server.
        Harness.touchRow(upcoming, 0, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.await(() -> upcoming.getAdapter().getItemCount() == 1);
        assertEquals(2, Harness.api().getSitterEvents("k", Harness.bearer(parent), parent.getUser().getUserId()).execute().body().size());
    }

    @Test
    public void invitedSittersAnswerFromTheRowAndTheEventScreenAndTheOwnerSeesAllDeclined() throws Exception {
        // Dinner has the Home address and both sitters, Lunch invites only Sue, and "Started"
        // invites Sam but has already begun.
        String dinner = postEventAt(homeAddressId, "Dinner", 24, 27, sam, sue);
        String lunch = postEvent("Lunch", 48, 50, sue);
        postEvent("Started", -1, 2, sam);

        HomeActivity samHome = homeAs(sam);
        RecyclerView samList = eventList(samHome, EventFragment.UPCOMING_TAB);
        // Sam's row 0 is Dinner, with accept and decline showing and the address "Home".
        View row = samList.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.accept_decline_container).getVisibility());
        EventsAdapter adapter = (EventsAdapter) samList.getAdapter();
        EventsAdapter.EventsViewHolder holder = (EventsAdapter.EventsViewHolder) samList.getChildViewHolder(row);
        assertEquals("Home", holder.eventAddressName.getText().toString());
        // Rebinding the holder to row 1 hides the buttons and clears the address text, so a bind
        // never keeps the last row's values. It is then bound back to Dinner before the click.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.acceptDeclineContainer.getVisibility());
        assertEquals("", holder.eventAddressName.getText().toString());
        adapter.bindViewHolder(holder, 0);
        // Accepting makes Sam the sitter with the accepted status, and Sue loses the right to
        // respond to Dinner.
        row.findViewById(R.id.accept).performClick();
        Harness.await(() -> row.findViewById(R.id.accept_decline_container).getVisibility() == View.GONE);
        SitterEvent accepted = eventAs(parent, dinner);
        assertEquals(SitterEvent.STATUS_ACCEPTED, accepted.getSitterStatusId());
        assertEquals(sam.getUser().getUserId(), accepted.getSitter().getUserId());
        assertFalse(eventAs(sue, dinner).isAllowResponse());

        CreateEventActivity sueScreen = openEvent(sue, lunch);
        assertEquals(View.VISIBLE, sueScreen.findViewById(R.id.accept_decline_container).getVisibility());
        // Sue, the only invitee of Lunch, declines from the event screen, which finishes it and
        // leaves Lunch declined.
        sueScreen.findViewById(R.id.decline).performClick();
        Harness.await(sueScreen::isFinishing);
        assertEquals(SitterEvent.STATUS_DECLINED, eventAs(parent, lunch).getSitterStatusId());

        // The owner sees the all_declined notice and no buttons, while Sue herself does not see
        // the notice.
        CreateEventActivity ownerScreen = openEvent(parent, lunch);
        assertEquals(View.VISIBLE, ownerScreen.findViewById(R.id.all_declined).getVisibility());
        assertEquals(View.GONE, ownerScreen.findViewById(R.id.accept_decline_container).getVisibility());
        assertEquals(View.GONE, openEvent(sue, lunch).findViewById(R.id.all_declined).getVisibility());
    }

    @Test
    public void ownerEditsAnEventThatIsReadOnlyUntilEditAndKeepsItsSitters() throws Exception {
        String dinner = postEvent("Dinner", 24, 27, sam, sue);
        CreateEventActivity screen = openEvent(parent, dinner);
        // An existing event opens read-only for its owner until the edit menu item is chosen.
        assertFalse(screen.findViewById(R.id.name).isEnabled());
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.sitter_list)).getChildCount());

        shadowOf(screen).clickMenuItem(R.id.action_edit);
        assertTrue(screen.findViewById(R.id.name).isEnabled());
        ((EditText) screen.findViewById(R.id.name)).setText("Late dinner");
        shadowOf(screen).clickMenuItem(R.id.action_done);
        Harness.await(screen::isFinishing);

        // Saving keeps both invitations, so Sue may still respond, and Sam's screen stays
        // read-only.
        assertEquals("Late dinner", eventAs(parent, dinner).getTitle());
        assertTrue(eventAs(sue, dinner).isAllowResponse());
        assertFalse(openEvent(sam, dinner).findViewById(R.id.name).isEnabled());

        CreateEventActivity again = openEvent(parent, dinner);
        shadowOf(again).clickMenuItem(R.id.action_edit);
        // The event is deleted while the screen is in edit mode. Saving then fails quietly: the
        // screen stays open and no toast is shown. Toasts were reset first, so earlier ones do not
        // count.
        Harness.api().deleteEvent("k", Harness.bearer(parent), parent.getUser().getUserId(), dinner).execute();
        ShadowToast.reset();
        shadowOf(again).clickMenuItem(R.id.action_done);
        Harness.settle();
        assertFalse(again.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void ownerRemovesTheSitterAndALaterSitterWithdrawsThemselves() throws Exception {
        String dinner = postEvent("Dinner", 24, 27, sam, sue);
        respond(sam, dinner, 2);

        CreateEventActivity ownerScreen = openEvent(parent, dinner);
        // Once Sam has accepted, the owner's cancel button reads remove_sitter. Using it clears
        // the sitter and reopens the event as pending, so Sue may answer again.
        assertEquals(ownerScreen.getString(R.string.remove_sitter), text(ownerScreen, R.id.cancel));
        ownerScreen.findViewById(R.id.cancel).performClick();
        Harness.await(ownerScreen::isFinishing);
        SitterEvent reopened = eventAs(sue, dinner);
        assertEquals(SitterEvent.STATUS_PENDING, reopened.getSitterStatusId());
        assertNull(reopened.getSitter());
        assertTrue(reopened.isAllowResponse());

        respond(sue, dinner, 2);
        CreateEventActivity sitterScreen = openEvent(sue, dinner);
        // For the sitter herself the button reads cancel. Withdrawing clears the sitter and leaves
        // the event declined.
        assertEquals(sitterScreen.getString(R.string.cancel), text(sitterScreen, R.id.cancel));
        sitterScreen.findViewById(R.id.cancel).performClick();
        Harness.await(sitterScreen::isFinishing);
        SitterEvent withdrawn = eventAs(parent, dinner);
        assertNull(withdrawn.getSitter());
        assertEquals(SitterEvent.STATUS_DECLINED, withdrawn.getSitterStatusId());
    }
}
