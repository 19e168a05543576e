/*
 * Shows the look_your_best screen with two buttons. ok asks the navigation listener to move on to
 * the profile-picture screen. skip opens HomeActivity and finishes the current activity. The
 * listener is restored from the arguments in onActivityCreated, after the base class has injected
 * the buttons, so both handlers can rely on the listener and the buttons being set.
 */
package com.lanromex.android.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.InjectView;

import com.lanromex.android.HomeActivity;
import com.lanromex.android.Listeners.FragmentNavigationListener;
import com.lanromex.android.R;
import com.lanromex.android.WelcomeActivity;

public class LookYourBestFragment extends MimiFragment {

    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 37;

    @InjectView(R.id.ok)
    Button ok;

    @InjectView(R.id.skip)
    Button skip;

    /**
     * The listener is stored in the arguments as a Serializable, so it is still there when the
     * fragment is recreated from its arguments.
     */
    public static LookYourBestFragment newInstance(FragmentNavigationListener fragmentNavigationListener) {
        Bundle args = new Bundle();
        args.putSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA, fragmentNavigationListener);

        LookYourBestFragment f = new LookYourBestFragment();
        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.look_your_best, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Must run before the listeners are set, because the base call is what fills ok and skip.
        super.onActivityCreated(savedInstanceState);

        fragmentNavigationListener = ((FragmentNavigationListener) getArguments().getSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener decides which fragment PROFILE_PIC maps to; this class only names
                // the screen.
                fragmentNavigationListener.onNextFragment(WelcomeActivity.Screen.PROFILE_PIC);
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), HomeActivity.class));
                // finish() ends the activity that hosts this flow, so Back from the home screen
                // does not return here.
                getActivity().finish();
            }
        });
    }
}
