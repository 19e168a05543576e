/*
 * Collects a new user's first and last name and whether they sign up as parent, sitter or both,
 * then registers the account with the server. The form is prefilled from the shared
 * WelcomeActivity.newUserCriteria and written back to it, so returning to this screen shows the
 * earlier entries. newInstance puts the navigation listener in the arguments bundle, and
 * onActivityCreated reads it back. On a successful registration the reply's user data and access
 * token are saved, and the listener moves the flow to the mobile number screen.
 */
package com.lanromex.android.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.lanromex.android.Api.MimiApiEndpointInterface;
import com.lanromex.android.Listeners.FragmentNavigationListener;
import com.lanromex.android.Models.AuthenticationResponse;
import com.lanromex.android.Models.Rate;
import com.lanromex.android.R;
import com.lanromex.android.Utils.Strings;
import com.lanromex.android.WelcomeActivity;

import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpNameTypeFragment extends MimiFragment {

    @InjectView(R.id.create_account) Button createAccount;
    @InjectView(R.id.first_name) TextInputEditText firstName;
    @InjectView(R.id.last_name) TextInputEditText lastName;
    @InjectView(R.id.parent) RadioButton parent;
    @InjectView(R.id.sitter) RadioButton sitter;
    @InjectView(R.id.both) RadioButton both;


    /**
     * The listener must be Serializable to go into the Bundle; onActivityCreated reads it back
     * under the same key.
     */
    public static SignUpNameTypeFragment newInstance(FragmentNavigationListener fragmentNavigationListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA, fragmentNavigationListener);
        SignUpNameTypeFragment signUpNameTypeFragment = new SignUpNameTypeFragment();
        signUpNameTypeFragment.setArguments(bundle);
        return signUpNameTypeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewToReturn = inflater.inflate(R.layout.sign_up_name_type_form, container, false);
        return viewToReturn;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fragmentNavigationListener = (FragmentNavigationListener)getArguments().getSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA);

        firstName.setText(WelcomeActivity.newUserCriteria.getFirstName());
        lastName.setText(WelcomeActivity.newUserCriteria.getLastName());

        // When both flags are true the combined button is checked; when neither is set, as on a
        // first visit, no button is checked.
        if (WelcomeActivity.newUserCriteria.isParent() && WelcomeActivity.newUserCriteria.isSitter()) {
            both.setChecked(true);
        }
        else if (WelcomeActivity.newUserCriteria.isParent()){
            parent.setChecked(true);
        }
        else if (WelcomeActivity.newUserCriteria.isSitter()){
            sitter.setChecked(true);
        }

        createAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean fail = false;
                String firstNameString = Strings.toString(firstName.getText());
                String lastNameString = Strings.toString(lastName.getText());

                // Only the first missing field is reported: with both fields empty, only the
                // first-name toast appears.
                if (Strings.isEmpty(firstNameString)) {
                    fail = true;
                    Toast.makeText(getContext(), getString(R.string.enter_first_name), Toast.LENGTH_LONG).show();
                }
                else if (Strings.isEmpty(lastNameString)){
                    fail = true;
                    Toast.makeText(getContext(), getString(R.string.enter_last_name), Toast.LENGTH_LONG).show();
                }

                if (!fail){
                    WelcomeActivity.newUserCriteria.setFirstName(firstNameString);
                    WelcomeActivity.newUserCriteria.setLastName(lastNameString);
                    // Choosing both sets the parent and sitter flags to true. With no button
                    // checked, both flags are false and registration still goes ahead.
                    WelcomeActivity.newUserCriteria.setParent(parent.isChecked() || both.isChecked());
                    WelcomeActivity.newUserCriteria.setSitter(sitter.isChecked() || both.isChecked());
                    // A sitter gets a fixed default Rate; for a parent-only user the rate in the
                    // criteria is left unchanged.
                    if (WelcomeActivity.newUserCriteria.isSitter()){
                        WelcomeActivity.newUserCriteria.setRate(new Rate("USD", 10.00d, 3.00d));
                    }
                    // The timezone is sent as the default zone's long display name, and the
                    // culture code as the default locale's string form, such as en_US.
                    WelcomeActivity.newUserCriteria.setTimezone(TimeZone.getDefault().getDisplayName());
                    WelcomeActivity.newUserCriteria.setCultureCode(Locale.getDefault().toString());

                    createAccount();
                }
            }
        });
    }

    /**
     * Sends newUserCriteria to the register endpoint asynchronously, so the callbacks may run
     * after the fragment has left its activity.
     */
    private void createAccount(){
        MimiApiEndpointInterface mimiService = MimiApiEndpointInterface.retrofit.create(MimiApiEndpointInterface.class);
        Call<AuthenticationResponse> call = mimiService.register("testing-api-client-key", "1", WelcomeActivity.newUserCriteria);
        call.enqueue(new Callback<AuthenticationResponse>() {
            @Override
            public void onResponse(Call<AuthenticationResponse> call, Response<AuthenticationResponse> response) {
                int statusCode = response.code();
                // A status outside 200 to 299 is only logged and does not stop the method.
                // Retrofit gives such replies a null body, so they end in the failure toast below.
                if (statusCode < 200 || statusCode > 299) {
                    Crashlytics.log("Request Failure " + Strings.toString(statusCode) + ": " + Strings.toString(response.message()));
                }
                // A reply that comes after this screen left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    // The whole reply is kept in a static field on WelcomeActivity. The user's
                    // name, id, type, token and photo URL go through the MimiFragment save
                    // helpers, and the connections count starts at 0.
                    WelcomeActivity.authenticationResponse = response.body();
                    saveUserName(response.body().getUser().getFullName());
                    saveUserId(response.body().getUser().getUserId());
                    saveUserType(response.body().getUser());
                    saveAccessToken(response.body().getAccessToken());
                    saveImageUrl(response.body().getUser().getPhotoUrl());
                    saveConnectionsCount(0);

                    ((WelcomeActivity)getActivity()).logUser();

                    fragmentNavigationListener.onNextFragment(WelcomeActivity.Screen.MOBILE_NUMBER);
                }
                else{
                    ToastNotify(getString(R.string.create_account_failure));
                    Crashlytics.log("Registration failed: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<AuthenticationResponse> call, Throwable t) {
                // Network and conversion failures land here. The toast needs a live activity for
                // getString and its context, while the exception is logged either way.
                Log.e("MIMI", Strings.toString(t.getLocalizedMessage()));
                if (getActivity() != null) {
                    ToastNotify(getString(R.string.create_account_failure));
                }
                Crashlytics.logException(t);
            }
        });
    }
}
