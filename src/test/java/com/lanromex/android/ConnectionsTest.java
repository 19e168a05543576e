/*
 * Robolectric tests that drive the connection screens against a test server. The Harness helpers
 * start that server, register users, store the session and wait for asynchronous work. Each test
 * creates connections through the API, opens HomeActivity or ViewProfileActivity as one user,
 * clicks rows, buttons and dialogs, and then checks what the server holds through connectionsOf. A
 * fake contacts provider supplies phone and e-mail rows, so the invite screen gets fixed contacts
 * instead of the device's own.
 */
package com.lanromex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanromex.android.Adapters.ContactsAdapter;
import com.lanromex.android.Fragments.ConnectionFragment;
import com.lanromex.android.Models.AuthenticationResponse;
import com.lanromex.android.Models.UserConnection;
import com.lanromex.android.Models.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Jobs 11 to 13: connections, a connected user's profile and the invite screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest {

    /** The phone's contacts as its provider holds them: one row per phone number and per e-mail. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each row is id, display name, number. Mia's number is written "(555) 200-3000" here but
         * registered as "555-200-3000", so the member match the invite test checks does not depend
         * on identical formatting.
         */
        static final Object[][] PHONES = {{"1", "Member Mia", "(555) 200-3000"}, {"2", "Nora Newcomer", "555 999 8888"}};
        /**
         * Nora has id 2 in both tables, while Ed has only an e-mail. With Mia that makes three
         * different people, the three rows the invite test expects.
         */
        static final Object[][] EMAILS = {{"2", "Nora Newcomer", "nora@example.com"}, {"3", "Ed Emailonly", "ed@example.com"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The columns are whatever projection the caller asks for, filled from each
            // three-value row in order. MatrixCursor.addRow throws if the projection does not have
            // exactly three columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The table is chosen only by whether the URI path contains "phones"; every other URI
            // gets the e-mail rows. Selection, arguments and sort order are ignored.
            for (Object[] row : uri.getPath().contains("phones") ? PHONES : EMAILS) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The write and type operations are stubs, since the tests only query this provider.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    private AuthenticationResponse parent, sitter;

    /**
     * Every test starts from a fresh server with a parent and a sitter registered with opposite
     * role flags, and both with phone numbers.
     */
    @Before
    public void setUp() throws Exception {
        Harness.server();
        parent = Harness.register("Paula", true, false, "5551112222");
        sitter = Harness.register("Sam", false, true, "5553334444");
    }

    /**
     * Reads connections straight from the API rather than from a screen, so the assertions see
     * what the server actually stored after a click.
     */
    private List<UserConnection> connectionsOf(AuthenticationResponse user) throws Exception {
        return Harness.api().getConnections("k", Harness.bearer(user), user.getUser().getUserId()).execute().body();
    }

    /**
     * The session is stored before the activity is built, so HomeActivity loads as this user. The
     * navigation item is then selected and the loop idled until that page has loaded.
     */
    private HomeActivity home(AuthenticationResponse user, int item) {
        Harness.storeSession(user);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Harness.idle();
        return home;
    }

    /**
     * The parent tab lives in parent_recycler, and any other tab id maps to sitter_recycler.
     */
    private RecyclerView tab(HomeActivity home, int tabId) throws Exception {
        return Harness.pageList(home, ConnectionFragment.class, ConnectionFragment.TAB_ID_EXTRA, tabId,
                tabId == ConnectionFragment.PARENT_TAB ? R.id.parent_recycler : R.id.sitter_recycler);
    }

    @Test
    public void requestShowsPendingToTheAskerAndAcceptDeclineToTheAskedWhoApprovesFavouritesAndDeletes() throws Exception {
        // Paula and then Otto both ask Sam, so Sam starts with two pending requests.
        Harness.api().createUserConnection("k", Harness.bearer(parent), parent.getUser().getUserId(), sitter.getUser().getUserId()).execute();
        AuthenticationResponse other = Harness.register("Otto", true, false, null);
        Harness.api().createUserConnection("k", Harness.bearer(other), other.getUser().getUserId(), sitter.getUser().getUserId()).execute();

        // Paula, who asked, sees Sam on her sitter tab marked pending and gets no accept or
        // decline buttons.
        View asked = tab(home(parent, R.id.nav_connections), ConnectionFragment.SITTER_TAB).getChildAt(0);
        assertEquals(View.VISIBLE, asked.findViewById(R.id.pending).getVisibility());
        assertEquals(View.GONE, asked.findViewById(R.id.button_container).getVisibility());

        HomeActivity sitterHome = home(sitter, R.id.nav_connections);
        RecyclerView requests = tab(sitterHome, ConnectionFragment.PARENT_TAB);
        assertEquals(2, requests.getAdapter().getItemCount());
        View row = requests.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.button_container).getVisibility());
        // Declining runs asynchronously, so the test waits until the adapter drops from two rows
        // to one.
        requests.getChildAt(1).findViewById(R.id.decline).performClick();
        Harness.await(() -> requests.getAdapter().getItemCount() == 1);
        // row still holds the first child captured earlier. The wait passes only once Sam has
        // exactly one connection and it is approved, which also shows the decline removed Otto's
        // request.
        row.findViewById(R.id.accept).performClick();
        Harness.await(() -> {
            try {
                return connectionsOf(sitter).size() == 1 && connectionsOf(sitter).get(0).isApproved();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Reopening the page refreshes the session's "connections_count", which is now 1.
        RecyclerView parents = tab(home(sitter, R.id.nav_connections), ConnectionFragment.PARENT_TAB);
        assertEquals(1, Harness.session().getInt("connections_count", 0));
        View approved = parents.getChildAt(0);
        assertEquals(View.VISIBLE, approved.findViewById(R.id.favorite).getVisibility());
        // The favourite flag is kept per side: Sam's copy becomes favourite while Paula's stays
        // unset.
        approved.findViewById(R.id.favorite).performClick();
        Harness.await(() -> {
            try {
                return connectionsOf(sitter).get(0).isFavorite() && !connectionsOf(parent).get(0).isFavorite();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // A plain touch opens ViewProfileActivity for the connected parent, with user type 0.
        Harness.touchRow(parents, 0, false);
        MimiActivity host = (MimiActivity) parents.getContext();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(0, profile.getIntExtra(ViewProfileActivity.USER_TYPE_EXTRA, -1));

        // A long touch asks for confirmation. Confirming deletes the connection, and afterwards
        // Paula's list is empty too, so the deletion removes both sides.
        Harness.touchRow(parents, 0, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.await(() -> parents.getAdapter().getItemCount() == 0);
        assertTrue(connectionsOf(parent).isEmpty());
    }

    /**
     * Builds the same extras a connection row would pass: the connected user's type, the shown
     * user's id and the viewer's first connection.
     */
    private ViewProfileActivity profileOf(AuthenticationResponse viewer, AuthenticationResponse shown) throws Exception {
        Harness.storeSession(viewer);
        UserConnection connection = connectionsOf(viewer).get(0);
        Intent intent = new Intent()
                .putExtra(ViewProfileActivity.USER_TYPE_EXTRA, connection.getConnectedUser().getTypeId())
                .putExtra(ViewProfileActivity.USER_ID_EXTRA, shown.getUser().getUserId())
                .putExtra(ViewProfileActivity.USER_CONNECTION_EXTRA, connection);
        return Robolectric.buildActivity(ViewProfileActivity.class, intent).setup().get();
    }

    private static String text(MimiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheDetailsAndRatesAndRemoveDeletesTheConnection() throws Exception {
        Harness.connect(parent, sitter);

        // Sam's phone, registered as "5553334444", shows formatted as "(555) 333-4444", and both
        // rate fields show in dollars with two decimals.
        ViewProfileActivity sitterProfile = profileOf(parent, sitter);
        assertEquals("Sam Tester", text(sitterProfile, R.id.name));
        assertEquals("Sitter", text(sitterProfile, R.id.user_type));
        assertEquals("(555) 333-4444", text(sitterProfile, R.id.phone));
        assertEquals("$10.00", text(sitterProfile, R.id.hourly_rate));
        assertEquals("$3.00", text(sitterProfile, R.id.rate_notes));

        // A parent's profile hides the hourly rate and its label.
        ViewProfileActivity parentProfile = profileOf(sitter, parent);
        assertEquals(View.GONE, parentProfile.findViewById(R.id.hourly_rate).getVisibility());
        assertEquals(View.GONE, parentProfile.findViewById(R.id.rate_label).getVisibility());

        Harness.storeSession(parent);
        UserConnection connection = connectionsOf(parent).get(0);
        UserInfo withoutRate = connection.getConnectedUser();
        // Passing the user object with no rate shows the rate_not_set text and hides the rate
        // notes.
        withoutRate.setRate(null);
        Intent intent = new Intent().putExtra(ViewProfileActivity.USER_TYPE_EXTRA, 1)
                .putExtra(ViewProfileActivity.USER_INFO_EXTRA, withoutRate)
                .putExtra(ViewProfileActivity.USER_CONNECTION_EXTRA, connection);
        ViewProfileActivity unrated = Robolectric.buildActivity(ViewProfileActivity.class, intent).setup().get();
        assertEquals(unrated.getString(R.string.rate_not_set), text(unrated, R.id.hourly_rate));
        assertEquals(View.GONE, unrated.findViewById(R.id.rate_notes).getVisibility());

        // With only a type and an id, the screen has to fetch the user, so the test waits for the
        // name. With no connection extra, the remove button stays hidden.
        Intent byIdOnly = new Intent().putExtra(ViewProfileActivity.USER_TYPE_EXTRA, 0)
                .putExtra(ViewProfileActivity.USER_ID_EXTRA, parent.getUser().getUserId());
        ViewProfileActivity fetched = Robolectric.buildActivity(ViewProfileActivity.class, byIdOnly).setup().get();
        Harness.await(() -> text(fetched, R.id.name).equals("Paula Tester"));
        assertEquals(View.GONE, fetched.findViewById(R.id.remove).getVisibility());
        UserConnection withoutUser = connectionsOf(parent).get(0);
        // A connection whose connected user is null also makes the screen fetch the user by id.
        withoutUser.setConnectedUser(null);
        ViewProfileActivity fetchedForConnection = Robolectric.buildActivity(ViewProfileActivity.class,
                byIdOnly.putExtra(ViewProfileActivity.USER_CONNECTION_EXTRA, withoutUser)).setup().get();
        Harness.await(() -> text(fetchedForConnection, R.id.name).equals("Paula Tester"));

        // Remove on a connected profile deletes the connection on the server and finishes the
        // screen.
        sitterProfile.findViewById(R.id.remove).performClick();
        Harness.await(sitterProfile::isFinishing);
        assertTrue(connectionsOf(parent).isEmpty());
    }

    @Test
    public void inviteListsMembersToConnectAndOthersToInviteBySmsOrEmail() throws Exception {
        // Mia is a registered member whose number matches the first PHONES row.
        AuthenticationResponse mia = Harness.register("Mia", false, true, "555-200-3000");
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);

        // Without READ_CONTACTS, opening the invite page asks for that permission instead of
        // listing contacts.
        HomeActivity denied = home(parent, R.id.nav_invite);
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        HomeActivity home = home(parent, R.id.nav_invite);
        RecyclerView contacts = (RecyclerView) home.findViewById(R.id.contacts_recycler);
        Harness.await(() -> contacts.getAdapter() != null);
        // There are three rows. Row 0 is the member Mia, with a "Connect" button, and the two
        // contacts who are not members get "Invite".
        assertEquals(3, contacts.getAdapter().getItemCount());
        View member = contacts.getChildAt(0);
        assertEquals("Mia Tester", ((TextView) member.findViewById(R.id.name)).getText().toString());
        assertEquals("Connect", ((TextView) member.findViewById(R.id.connect)).getText().toString());
        assertEquals("Invite", ((TextView) contacts.getChildAt(1).findViewById(R.id.connect)).getText().toString());

        // Connecting sends a request, so the row switches to "requested", and on Mia's side, as
        // the one asked, approval is allowed.
        member.findViewById(R.id.connect).performClick();
        Harness.await(() -> member.findViewById(R.id.requested).getVisibility() == View.VISIBLE);
        assertTrue(connectionsOf(mia).get(0).isAllowApproval());
        ContactsAdapter adapter = (ContactsAdapter) contacts.getAdapter();
        ContactsAdapter.ContactViewHolder holder = (ContactsAdapter.ContactViewHolder) contacts.getChildViewHolder(member);
        // Binding the same holder to row 1 and then to row 0 checks that each bind sets both views
        // afresh rather than carrying over state from the previous row.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.connect.getVisibility());
        assertEquals(View.GONE, holder.requested.getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.connect.getVisibility());
        assertEquals(View.VISIBLE, holder.requested.getVisibility());

        // Nora has both a number and an e-mail, so a channel dialog appears. Item 0 is SMS to her
        // number, with a body that begins with the inviter's name.
        contacts.getChildAt(1).findViewById(R.id.connect).performClick();
        ListView channels = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:555 999 8888", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Paula Tester"));

        // Ed has only an e-mail, so no dialog appears and a chooser around a mailto intent starts
        // at once, with "@" percent-encoded as %40. The dialog opened for Nora is no longer
        // showing.
        contacts.getChildAt(2).findViewById(R.id.connect).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getDataString().startsWith("mailto:ed%40example.com"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
