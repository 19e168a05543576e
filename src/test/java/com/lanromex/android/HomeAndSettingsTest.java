/*
 * Runs Robolectric UI tests against the local API server that Harness starts. Each test registers
 * a fresh parent account and stores its session before building any activity. The tests then drive
 * the drawer, the settings rows and the forms, and check the shown fragment, the next started
 * intent, the latest toast, the server's stored user and the saved preferences. The helpers below
 * route every menu action through Harness.idle, so work posted to the main looper has run before
 * each assertion.
 */
package com.lanromex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.lanromex.android.Fragments.AvailsFragment;
import com.lanromex.android.Fragments.ConnectionsFragment;
import com.lanromex.android.Fragments.EventsFragment;
import com.lanromex.android.Fragments.InviteFragment;
import com.lanromex.android.Fragments.SettingsFragment;
import com.lanromex.android.Models.AuthenticationResponse;
import com.lanromex.android.Models.CreateSitterEventCriteria;
import com.lanromex.android.Models.CreateSitterOpeningCriteria;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Jobs 6 and 14: the home screen's drawer and the settings screens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndSettingsTest {

    /**
     * The parent account from setUp, registered anew for every test with a random email, so tests
     * never share server data even though Harness keeps one server for the whole run.
     */
    private AuthenticationResponse user;

    @Before
    public void setUp() throws Exception {
        // Must run before anything touches the API: it starts the server once and points the app's
        // API URL at it.
        Harness.server();
        user = Harness.register("Helen", true, false, "5550001111");
        // Written to preferences before any activity is built, so every activity in the test reads
        // Helen's user id and token.
        Harness.storeSession(user);
    }

    /**
     * setup() takes the activity through create, start and resume; the idle afterwards lets work
     * posted during startup finish before the test inspects the screen.
     */
    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Harness.idle();
        return home;
    }

    /**
     * Fires the drawer item the way a tap would, with no flags; the idle lets whatever the item's
     * handler posted take effect.
     */
    private void navigate(HomeActivity home, int itemId) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        Harness.idle();
    }

    /**
     * Used to check that this entry is hidden on the settings screen and visible again on the
     * events screen.
     */
    private static MenuItem newEventEntry(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_calendar);
    }

    /** The fragments that the activity itself places in a view: the shown screen, not its pages. */
    private static long placed(HomeActivity home) {
        // A fragment added into a container reports that container's id, and one added without a
        // container reports 0, so only those placed in a view are counted.
        return home.getSupportFragmentManager().getFragments().stream().filter(fragment -> fragment.getId() != 0).count();
    }

    /**
     * Throws NullPointerException if nothing is in home_container, which fails the test.
     */
    private Class<?> shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container).getClass();
    }

    /**
     * Robolectric consumes the recorded start it returns, so a second call does not see the same
     * intent again; returns null when nothing was started.
     */
    private static String started(MimiActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Casts without a check, so the id must name an EditText in the activity's layout.
     */
    private static void type(MimiActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void drawerReachesEachScreen() {
        // The events screen is the one shown first, and the header name is the first name followed
        // by "Tester", the last name Harness.register always uses.
        HomeActivity home = home();
        assertEquals(EventsFragment.class, shown(home));
        assertEquals("Helen Tester", ((TextView) home.findViewById(R.id.nav_user)).getText().toString());

        navigate(home, R.id.nav_openings);
        assertEquals(AvailsFragment.class, shown(home));
        navigate(home, R.id.nav_connections);
        assertEquals(ConnectionsFragment.class, shown(home));
        navigate(home, R.id.nav_invite);
        assertEquals(InviteFragment.class, shown(home));
        navigate(home, R.id.nav_settings);
        assertEquals(SettingsFragment.class, shown(home));
        // After five screen switches exactly one fragment sits in a container, so each switch
        // replaced the previous screen.
        assertEquals(1, placed(home));
        assertFalse(newEventEntry(home).isVisible());
        navigate(home, R.id.nav_events);
        assertEquals(EventsFragment.class, shown(home));
        assertTrue(newEventEntry(home).isVisible());

        // These two entries start activities instead of swapping screens, so the test reads the
        // started intent rather than the shown fragment.
        navigate(home, R.id.nav_calendar);
        assertEquals(CreateEventActivity.class.getName(), started(home));
        navigate(home, R.id.nav_new_opening);
        assertEquals(CreateOpeningActivity.class.getName(), started(home));
    }

    @Test
    public void listsThatArriveAfterTheirScreensAreGoneAreDropped() throws Exception {
        // Gives the events and openings lists real content: an event by Helen with Sam as sitter,
        // and an opening by Sam, after connecting the two accounts.
        AuthenticationResponse sitter = Harness.register("Sam", false, true, null);
        Harness.connect(user, sitter);
        CreateSitterEventCriteria event = new CreateSitterEventCriteria();
        event.setTitle("Dinner");
        event.setStarting(Harness.inHours(24));
        event.setEnding(Harness.inHours(27));
        event.setSitters(Collections.singletonList(sitter.getUser().getUserId()));
        Harness.api().createEvent("k", Harness.bearer(user), user.getUser().getUserId(), event).execute();
        CreateSitterOpeningCriteria opening = new CreateSitterOpeningCriteria();
        opening.setStarting(Harness.inHours(48));
        opening.setEnding(Harness.inHours(50));
        Harness.api().createSitterOpening("k", Harness.bearer(sitter), sitter.getUser().getUserId(), opening).execute();

        // The server holds its replies until each list's screen has been left.
        synchronized (Harness.server()) {
            // Building, walking through three screens and destroying the activity all happen
            // inside the block, so every list request it made is still unanswered when the block
            // exits.
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            navigate(controller.get(), R.id.nav_openings);
            navigate(controller.get(), R.id.nav_connections);
            navigate(controller.get(), R.id.nav_settings);
            controller.pause().stop().destroy();
        }
        // There is no assertion: the test passes as long as the late replies, which settle waits
        // for and whose callbacks it runs, throw nothing against the destroyed screens.
        Harness.settle();
    }

    @Test
    public void editProfileRefusesAnEmptyNameThenSavesTheNewName() throws Exception {
        HomeActivity home = home();
        navigate(home, R.id.nav_settings);
        // Row 0 of the settings list starts EditProfileActivity; Robolectric only records the
        // intent, so the test builds that activity from it.
        Harness.touchRow((RecyclerView) home.findViewById(R.id.settings_recycler), 0, false);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits until the form shows the stored first name, so typing happens after the form has
        // been filled from the server.
        Harness.await(() -> "Helen".equals(((EditText) edit.findViewById(R.id.first_name)).getText().toString()));

        type(edit, R.id.first_name, "");
        shadowOf(edit).clickMenuItem(R.id.action_done);
        Harness.idle();
        // An empty first name is refused with the enter_first_name toast.
        assertEquals(edit.getString(R.string.enter_first_name), ShadowToast.getTextOfLatestToast());

        type(edit, R.id.first_name, "Harriet");
        shadowOf(edit).clickMenuItem(R.id.action_done);
        Harness.await(edit::isFinishing);
        // Both sides are checked: the server's FullName and the full_name preference, so the app
        // has to update its local session as well as the account.
        assertEquals("Harriet Tester", Harness.server().user(user.getUser().getUserId()).get("FullName").getAsString());
        assertEquals("Harriet Tester", Harness.session().getString("full_name", null));
    }

    @Test
    public void newAddressRefusesAnIncompleteFormAndShowsInAddressesOnceSaved() throws Exception {
        // The controller is kept so the addresses screen can later be paused and resumed, as it
        // would be on returning from the form.
        ActivityController<AddressesActivity> controller = Robolectric.buildActivity(AddressesActivity.class).setup();
        AddressesActivity addresses = controller.get();
        addresses.findViewById(R.id.add_address).performClick();
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, shadowOf(addresses).getNextStartedActivity()).setup().get();

        type(form, R.id.address_name, "Home");
        type(form, R.id.address_line1, "1 Main Street");
        type(form, R.id.city, "Austin");
        shadowOf(form).clickMenuItem(R.id.action_done);
        Harness.idle();
        // Region and postal code are still empty, so saving is refused with the
        // enter_complete_address toast.
        assertEquals(form.getString(R.string.enter_complete_address), ShadowToast.getTextOfLatestToast());

        type(form, R.id.region, "TX");
        type(form, R.id.postal_code, "78701");
        shadowOf(form).clickMenuItem(R.id.action_done);
        Harness.await(form::isFinishing);

        // Pausing and resuming stands in for coming back from the form; the fresh account had no
        // addresses, so one row is expected.
        controller.pause().resume();
        RecyclerView list = (RecyclerView) addresses.findViewById(R.id.addresses_recycler);
        Harness.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The row joins city, region and postal code, giving "Austin, TX 78701".
        assertTrue(Harness.visibleTexts(list).contains("Austin, TX 78701"));
    }

    @Test
    public void logOutEndsTheTokenClearsTheSessionAndReopensWelcome() throws Exception {
        HomeActivity home = home();
        navigate(home, R.id.nav_settings);
        // Row 4 of the settings list is log out.
        Harness.touchRow((RecyclerView) home.findViewById(R.id.settings_recycler), 4, false);

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The token is set to the empty string rather than removed: a removed key would give the
        // default null here and fail.
        assertEquals("", Harness.session().getString("access_token", null));
        // Polls the server with the old token until it answers 401; the IOException is rethrown as
        // an AssertionError because a BooleanSupplier cannot throw checked exceptions.
        Harness.await(() -> {
            try {
                return Harness.api().getUserProfile("k", Harness.bearer(user), user.getUser().getUserId()).execute().code() == 401;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }
}
