/*
 * Shows the email and password login form and checks the input when the button is clicked, then
 * sends an asynchronous login request. A successful reply's user details and access token are
 * stored through the MimiFragment preference helpers. After that a second request fetches the
 * user's connections, stores their count, opens HomeActivity and finishes the current activity.
 * The order matters: getConnections reads the access token and user id back from preferences, so
 * it runs only after login has saved them. Both callbacks drop replies that arrive after the
 * fragment has lost its activity.
 */
package com.lanromex.android.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.HomeActivity;
import com.lanromex.android.Listeners.FragmentNavigationListener;
import com.lanromex.android.Models.AuthenticationResponse;
import com.lanromex.android.Models.LoginCriteria;
import com.lanromex.android.Models.UserConnection;
import com.lanromex.android.R;
import com.lanromex.android.Utils.Strings;
import com.lanromex.android.WelcomeActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogInControlsFragment extends MimiFragment {

    @InjectView(R.id.log_in)
    Button logIn;

    @InjectView(R.id.email)
    TextInputEditText email;

    @InjectView(R.id.password)
    TextInputEditText password;

    /**
     * The listener travels in the arguments bundle instead of a field, and onActivityCreated reads
     * it back from there, so it must be Serializable.
     */
    public static LogInControlsFragment newInstance(FragmentNavigationListener fragmentNavigationListener) {
        Bundle args = new Bundle();
        args.putSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA, fragmentNavigationListener);

        LogInControlsFragment f = new LogInControlsFragment();
        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.log_in_form, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Must run first: the base class injects logIn, email and password here, and they are null
        // before it.
        super.onActivityCreated(savedInstanceState);

        fragmentNavigationListener = ((FragmentNavigationListener) getArguments().getSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA));

        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailString = Strings.toString(email.getText());
                String passwordString = Strings.toString(password.getText());

                boolean fails = false;
                // The email is checked first, and the password only when the email passes, so a
                // click shows at most one toast.
                if (!Patterns.EMAIL_ADDRESS.matcher(emailString).matches()){
                    fails = true;
                    Toast.makeText(getContext(), getString(R.string.enter_valid_email), Toast.LENGTH_LONG).show();
                }
                else if (passwordString.length() < SignUpEmailPasswordFragment.MIN_PASSWORD_LENGTH){
                    fails = true;
                    Toast.makeText(getContext(), getString(R.string.enter_valid_password), Toast.LENGTH_LONG).show();
                }

                // Only input that passed both checks reaches the network.
                if (!fails) {
                    login(emailString, passwordString);
                }
            }
        });
    }

    private void login(String emailString, String passwordString) {
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        Call<AuthenticationResponse> call = mimiService.login("testing-api-client-key", "1", new LoginCriteria(emailString, passwordString, "I dont know what this is."));
        call.enqueue(new Callback<AuthenticationResponse>() {
            @Override
            public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
                // A reply that comes after this screen left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Retrofit leaves body() null for non-2xx replies, so after the invalid-login
                // toast the save block below is skipped and the user stays on the form.
                int statusCode = response.code();
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure "+Strings.toString(statusCode)+": "+Strings.toString(response.message()));

                    // ToastNotify posts to the UI thread, so it is safe to call from this
                    // callback.
                    ToastNotify(getString(R.string.invalid_login));
                }
                // Everything is saved with synchronous commits before getConnections, which needs
                // the stored token and user id.
                if(response.body() != null) {
                    saveUserName(response.body().getUser().getFullName());
                    saveUserId(response.body().getUser().getUserId());
                    saveUserType(response.body().getUser());
                    saveAccessToken(response.body().getAccessToken());
                    saveImageUrl(response.body().getUser().getPhotoUrl());

                    getConnections();
                }
            }

            @Override
            public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                // A network failure is only logged: no toast is shown and the form stays open.
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
            }
        });
    }

    private void getConnections() {
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);

        // The header value is null when no usable token is stored.
        Call<List<UserConnection>> call = mimiService.getConnections("testing-api-client-key", getAccessTokenWithBearer(), getUserId());
        call.enqueue(new Callback<List<UserConnection>>() {
            @Override
            public void onResponse(Call<List<UserConnection>> call, Response<List<UserConnection>> response) {
                if (getActivity() == null) {
                    return;
                }
                // A failed status is only logged; the code still goes on to the home screen.
                int statusCode = response.code();
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure "+Strings.toString(statusCode)+": "+Strings.toString(response.message()));
                }

                if(response.body() != null){
                    // The stored count is the list's size, so a reply listing 3 connections stores
                    // 3.
                    saveConnectionsCount(response.body().size());
                }

                startActivity(new Intent(getContext(), HomeActivity.class));
                // Finishing the host activity means Back from the home screen does not return to
                // this form.
                getActivity().finish();
            }

            @Override
            public void onFailure(Call<List<UserConnection>> call, Throwable t) {
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                Crashlytics.logException(t);
                // The activity check comes after logging because only the steps below need an
                // attached activity.
                if (getActivity() == null) {
                    return;
                }

                // When the request fails, a count of 0 is stored and the home screen opens anyway.
                saveConnectionsCount(0);

                startActivity(new Intent(getContext(), HomeActivity.class));
                getActivity().finish();
            }
        });
    }
}
