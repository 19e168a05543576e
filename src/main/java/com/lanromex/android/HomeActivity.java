/*
 * Sets up the drawer toggle, fills the drawer header with the stored name and photo, and shows the
 * events screen on a fresh start. A drawer entry either swaps the screen in the home container
 * through showFragment or starts the event or opening creation screen on top. In both cases the
 * drawer closes afterwards. The toggle is kept in step with the activity through onPostCreate,
 * onConfigurationChanged and onOptionsItemSelected.
 */
package com.lanromex.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanromex.android.Fragments.AvailsFragment;
import com.lanromex.android.Fragments.ConnectionsFragment;
import com.lanromex.android.Fragments.EventsFragment;
import com.lanromex.android.Fragments.InviteFragment;
import com.lanromex.android.Fragments.SettingsFragment;
import com.lanromex.android.Utils.Strings;

/**
 * The signed-in home: a navigation drawer over one container. It opens on the events; each
 * drawer entry replaces the container's screen or starts a screen of its own.
 */
public class HomeActivity extends MimiActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle draws the home-as-up icon and opens or closes the drawer. It gets drawer
        // slide events through the listener added on the next line.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The header falls back to "Guest" when the stored full name is empty or missing. Name and
        // photo are read only here, so later changes show once this activity is created again.
        navigationView.setNavigationItemSelectedListener(this);
        ((TextView) navigationView.getHeaderView(0).findViewById(R.id.nav_user))
                .setText(Strings.notEmpty(getUserName()) ? getUserName() : "Guest");
        Glide.with(this).load(getImageUrl())
                .into((ImageView) navigationView.getHeaderView(0).findViewById(R.id.nav_image_view));

        // On recreation the fragment manager restores the shown screen by itself, and adding
        // events again here would replace it.
        if (savedInstanceState == null) {
            showFragment(new EventsFragment());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the icon with the drawer state only after the saved state has been restored, so a
        // drawer restored open shows the matching icon.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer, and other items fall
        // through to the base class.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_events) {
            showFragment(new EventsFragment());
        } else if (id == R.id.nav_openings) {
            showFragment(new AvailsFragment());
        } else if (id == R.id.nav_connections) {
            showFragment(new ConnectionsFragment());
        } else if (id == R.id.nav_invite) {
            showFragment(new InviteFragment());
        } else if (id == R.id.nav_settings) {
            showFragment(SettingsFragment.newInstance(null));
        } else if (id == R.id.nav_calendar) {
            startActivity(new Intent(this, CreateEventActivity.class));
        } else if (id == R.id.nav_new_opening) {
            startActivity(new Intent(this, CreateOpeningActivity.class));
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void showFragment(Fragment fragment) {
        // Settings hides the new-event entry while it shows; every other screen brings it back.
        ((NavigationView) findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_calendar)
                .setVisible(!(fragment instanceof SettingsFragment));
        // replace removes whatever screen the container held and tags the new one with its class
        // name. No back-stack entry is added, so Back leaves the activity rather than returning to
        // the previous screen.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.home_container, fragment, fragment.getClass().getName())
                .commit();
    }
}
