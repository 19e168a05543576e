/*
 * Shows the stay_up_to_date screen with a single ok button. The button asks the navigation
 * listener to move on to the camera screen. The listener is restored from the arguments bundle
 * once the base class has injected the button.
 */
package com.lanromex.android.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.InjectView;

import com.lanromex.android.Listeners.FragmentNavigationListener;
import com.lanromex.android.R;
import com.lanromex.android.WelcomeActivity;

public class NotificationsFragment extends MimiFragment {

    @InjectView(R.id.ok)
    Button ok;

    /**
     * The listener must be Serializable to travel in the arguments bundle; onActivityCreated reads
     * it back by the same key.
     */
    public static NotificationsFragment newInstance(FragmentNavigationListener fragmentNavigationListener) {
        Bundle args = new Bundle();
        args.putSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA, fragmentNavigationListener);

        NotificationsFragment f = new NotificationsFragment();
        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.stay_up_to_date, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Must precede the click listener setup, since the base call fills ok.
        super.onActivityCreated(savedInstanceState);

        fragmentNavigationListener = ((FragmentNavigationListener) getArguments().getSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation is left to the listener; a null listener here would throw on click.
                fragmentNavigationListener.onNextFragment(WelcomeActivity.Screen.CAMERA);
            }
        });
    }
}
