/*
 * Shows the settings screen. Once the activity is created, five labels are put into a RecyclerView
 * through the inner adapter, and each tap is routed by comparing the tapped label with string
 * resources: it opens the profile or address screen, a web page, or logs out. Every resume reloads
 * the user's image, name and type into the header views and refreshes the host activity's
 * navigation drawer. Logging out sends a logout request, clears the session data and restarts
 * WelcomeActivity in a fresh task without waiting for the reply. The view fields are set by
 * SettingsFragment$$ViewInjector, so they are null until injection has run.
 */
package com.lanromex.android.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.crashlytics.android.Crashlytics;
import com.lanromex.android.AddressesActivity;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.EditProfileActivity;
import com.lanromex.android.Listeners.ClickListener;
import com.lanromex.android.Listeners.FragmentNavigationListener;
import com.lanromex.android.Listeners.RecyclerTouchListener;
import com.lanromex.android.Models.AuthenticationResponse;
import com.lanromex.android.R;
import com.lanromex.android.Utils.Strings;
import com.lanromex.android.WelcomeActivity;

import gun0912.tedbottompicker.TedBottomPicker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends MimiFragment {

    /**
     * Package-private so the injector in the same package can assign it.
     */
    @InjectView(R.id.settings_recycler)
    RecyclerView settingsRecycler;

    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.user_type)
    TextView userType;

    private TedBottomPicker tedBottomPicker;

    /**
     * The listener goes into the arguments Bundle under WelcomeActivity.FRAGMENT_LISTENER_EXTRA,
     * the same key other fragments read it back from, so it stays with the fragment when the
     * fragment is recreated.
     */
    public static SettingsFragment newInstance(FragmentNavigationListener fragmentNavigationListener) {
        Bundle args = new Bundle();
        args.putSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA, fragmentNavigationListener);
        SettingsFragment f = new SettingsFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.settings, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(getString(R.string.settings));

        // Each label's index here is the position the touch listener reports back, so onClick
        // finds the tapped label by position. Reordering this list reorders the rows and their
        // actions together.
        ArrayList<String> settingsStringList = new ArrayList<>();
        settingsStringList.add(getString(R.string.edit_profile));
        settingsStringList.add(getString(R.string.addresses));
        settingsStringList.add(getString(R.string.terms_of_service));
        settingsStringList.add(getString(R.string.privacy_policy));
        settingsStringList.add(getString(R.string.log_out));
        SettingsAdapter adapter = new SettingsAdapter(settingsStringList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        settingsRecycler.setLayoutManager(mLayoutManager);
        settingsRecycler.setItemAnimator(new DefaultItemAnimator());
        settingsRecycler.setAdapter(adapter);
        settingsRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        settingsRecycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(), settingsRecycler, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                final String settingString = settingsStringList.get(position);
                // Branches match on label text rather than position, so a translated string still
                // picks the right action as long as the list and the comparisons use the same
                // resources.
                if (Strings.equals(settingString, getString(R.string.edit_profile))) {
                    startActivity(new Intent(getActivity(), EditProfileActivity.class));
                } else if (Strings.equals(settingString, getString(R.string.addresses))) {
                    startActivity(new Intent(getActivity(), AddressesActivity.class));
                } else if (Strings.equals(settingString, getString(R.string.notifications))) {
                    // Notifications have no action
                } else if (Strings.equals(settingString, getString(R.string.terms_of_service))) {
                    // ACTION_VIEW with an http Uri lets the system choose a browser or another
                    // handler to show the page.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example-company.example/Home/EmbedTerms?platform=android"));
                    startActivity(browserIntent);
                } else if (Strings.equals(settingString, getString(R.string.privacy_policy))) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example-company.example/Home/EmbedPrivacy?platform=android"));
                    startActivity(browserIntent);
                } else if (Strings.equals(settingString, getString(R.string.log_out))) {
                    logOut();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The signature is the current time in milliseconds, so Glide sees a new cache key on each
        // resume and loads the image again instead of reusing its cached copy.
        Glide.with(this).load(getImageUrl()).signature(new StringSignature(Strings.toString(System.currentTimeMillis()))).into(image);
        name.setText(getUserName());
        // User type 2 maps to both, 0 maps to parent, and any other value, for example 1, maps to
        // sitter.
        userType.setText(getString(getUserType() == 2 ? R.string.both : getUserType() == 0 ? R.string.parent : R.string.sitter));

        // Runs on every resume, so the drawer state is applied again each time this screen comes
        // back to the foreground.
        updateNavDrawer();
    }

    /**
     * Keeps a reference to the list it is given, the same list onClick indexes. Each row inflates
     * generic_recycler_item and shows one label.
     */
    private class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingViewHolder> {

        private List<String> settingsList;

        public class SettingViewHolder extends RecyclerView.ViewHolder {
            public TextView settingName;

            public SettingViewHolder(View view) {
                super(view);
                // This lookup is scoped to the row view, so it finds the row's own name TextView
                // and not the fragment header view that has the same id.
                settingName = (TextView) view.findViewById(R.id.name);
            }
        }


        public SettingsAdapter(List<String> settings) {
            this.settingsList = settings;
        }

        @Override
        public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.generic_recycler_item, parent, false);

            return new SettingViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SettingViewHolder holder, int position) {
            String setting = settingsList.get(position);
            holder.settingName.setText(setting);
        }

        @Override
        public int getItemCount() {
            return settingsList.size();
        }
    }



    /**
     * The request is queued to run asynchronously and the local session is cleared straight after.
     * The device is therefore logged out whatever the server replies, and the callbacks only log
     * the result.
     */
    private void logOut() {

        MimiApiEndpointInterface mimiService =
                MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        // The token and user id are read here, before clearUserSessionData below, so the request
        // carries the credentials of the session being ended.
        Call<AuthenticationResponse> call = mimiService.logout(MimiApiEndpointInterface.M_KEY, getAccessTokenWithBearer(), getUserId());
        call.enqueue(new Callback<AuthenticationResponse>() {
            @Override
            public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {

                final int statusCode = response.code();

                // Any status outside 200 to 299, such as 401, is logged to Crashlytics with its
                // code and message. Nothing else happens.
                if(!(statusCode >= 200 && statusCode <= 299)) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }

            }

            @Override
            public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                // onFailure covers cases where no HTTP response was turned into a result, such as
                // a network error.
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });

        clearUserSessionData();

        Intent intent = new Intent(getContext(), WelcomeActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, so
        // pressing back from the welcome screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Looks up nav_view in the host activity's layout; if that view is absent, getMenu below
     * throws on the null reference.
     */
    private void updateNavDrawer() {
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);

        Menu menu = navigationView.getMenu();
        // Only top-level menu items are scanned. The calendar item is hidden on every call and is
        // never made visible here.
        for (int menuItemIndex = 0; menuItemIndex < menu.size(); menuItemIndex++) {
            MenuItem menuItem = menu.getItem(menuItemIndex);
            if(menuItem.getItemId() == R.id.nav_calendar) {
                menuItem.setVisible(false);
            }
        }

        View hView =  navigationView.getHeaderView(0);

        TextView nav_user = (TextView)hView.findViewById(R.id.nav_user);
        // When Strings.notEmpty rejects the user name, the header shows Guest instead.
        nav_user.setText(Strings.notEmpty(getUserName()) ? getUserName() : "Guest");

        ImageView drawerIcon = (ImageView) hView.findViewById(R.id.nav_image_view);
        // Uses the same per-call time signature as onResume, so the drawer image is reloaded as
        // well.
        Glide.with(this).load(getImageUrl()).signature(new StringSignature(Strings.toString(System.currentTimeMillis()))).into(drawerIcon);
    }
}
