/*
 * Runs the mobile number step of the welcome flow. The field is prefilled from the shared sign-up
 * data and formatted as the user types. Next saves a non-empty number into the shared signed-in
 * user and sends that whole user as a profile update, while skip moves on without saving. Both
 * paths lead to the camera screen through the navigation listener passed in the arguments, which
 * onActivityCreated restores before either button can be pressed.
 */
package com.lanromex.android.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Listeners.FragmentNavigationListener;
import com.lanromex.android.Models.UserInfo;
import com.lanromex.android.R;
import com.lanromex.android.Utils.Strings;
import com.lanromex.android.WelcomeActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetConnectedFragment extends MimiFragment {
    @InjectView(R.id.next)
    Button next;
    @InjectView(R.id.skip)
    Button skip;
    @InjectView(R.id.mobile)
    TextInputEditText mobile;

    /**
     * The listener travels in the arguments as a Serializable so that onActivityCreated can read
     * it back; the listener must therefore be serializable.
     */
    public static GetConnectedFragment newInstance(FragmentNavigationListener fragmentNavigationListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA, fragmentNavigationListener);

        GetConnectedFragment getConnectedFragment = new GetConnectedFragment();
        getConnectedFragment.setArguments(bundle);

        return getConnectedFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.get_connected, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fragmentNavigationListener = (FragmentNavigationListener) getArguments().getSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA);
        // The watcher is added before the prefill, so the number set from the sign-up data is
        // formatted as well as any typed input.
        mobile.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        mobile.setText(WelcomeActivity.newUserCriteria.getCellNumber());

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Strings.isEmpty(mobile.getText())) {
                    // The field text, including any formatting the watcher added, is stored on the
                    // shared user before the request, so it stays there even if the update fails.
                    WelcomeActivity.authenticationResponse.getUser().setCellNumber(Strings.toString(mobile.getText()));

                    updateCellPhone();
                }
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip moves to the camera screen without sending anything.
                fragmentNavigationListener.onNextFragment(WelcomeActivity.Screen.CAMERA);
            }
        });
    }

    private void updateCellPhone() {
        final MimiApiEndpointInterface mimiService =
                MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        // The whole user, with its new number, is sent as the profile, addressed by that same
        // user's id.
        Call<UserInfo> call = mimiService.updateUserProfile(
                "testing-api-client-key",
                getAccessTokenWithBearer(),
                WelcomeActivity.authenticationResponse.getUser().getUserId(),
                WelcomeActivity.authenticationResponse.getUser()
        );

        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                int statusCode = response.code();
                // The status is logged, but the reply still falls through to the body check below.
                if (statusCode < 200 || statusCode > 299)
                {
                    Crashlytics.log(
                            "Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message())
                    );
                }

                // Only a returned profile replaces the stored user and advances. On error codes or
                // failures the screen stays where it is, so the user can press next again or skip.
                // A reply that comes after this screen left its activity is dropped.
                if (response.body() != null && getActivity() != null) {
                    WelcomeActivity.authenticationResponse.setUser(response.body());
                    fragmentNavigationListener.onNextFragment(WelcomeActivity.Screen.CAMERA);
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // Logs the failure locally and reports it to Crashlytics.
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }
}
