/*
 * Shows the first welcome screen, with a log-in and a sign-up button that each tell the navigation
 * listener which screen comes next. newInstance stores the listener in the arguments bundle.
 * onActivityCreated reads it back and only then wires the buttons, so the buttons do nothing
 * before that step.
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

public class WelcomeControlsFragment extends MimiFragment {

    @InjectView(R.id.log_in) Button logIn;
    @InjectView(R.id.sign_up) Button signUp;

    public static WelcomeControlsFragment newInstance(FragmentNavigationListener fragmentNavigationListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA, fragmentNavigationListener);
        WelcomeControlsFragment welcomeControlsFragment = new WelcomeControlsFragment();
        welcomeControlsFragment.setArguments(bundle);
        return welcomeControlsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewToReturn = inflater.inflate(R.layout.welcome_controls, container, false);
        return viewToReturn;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener is read from the arguments only on a fresh start; when state is being
        // restored, the field keeps whatever value it already holds.
        if (savedInstanceState == null){
            fragmentNavigationListener = (FragmentNavigationListener)getArguments().getSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA);
        }

        setButtonListeners();
    }

    /**
     * Log in leads to the LOGIN screen and sign up to SIGNUP_EMAIL_PASSWORD. Both need
     * fragmentNavigationListener to be non-null when clicked.
     */
    private void setButtonListeners(){
        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentNavigationListener.onNextFragment(WelcomeActivity.Screen.LOGIN);
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentNavigationListener.onNextFragment(WelcomeActivity.Screen.SIGNUP_EMAIL_PASSWORD);
            }
        });
    }
}
