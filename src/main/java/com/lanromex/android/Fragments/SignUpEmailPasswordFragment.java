/*
 * Collects and checks the email and password step of sign-up. The fields are filled from the
 * shared WelcomeActivity.newUserCriteria, so coming back to this step shows what was entered
 * before. Next checks the input in a fixed order and shows a toast for the first rule that fails.
 * On success the values are written back to newUserCriteria, and the listener taken from the
 * arguments moves on to the name and type screen.
 */
package com.lanromex.android.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.InjectView;

import com.lanromex.android.Listeners.FragmentNavigationListener;
import com.lanromex.android.R;
import com.lanromex.android.Utils.Strings;
import com.lanromex.android.WelcomeActivity;

public class SignUpEmailPasswordFragment extends MimiFragment {

    /**
     * Compared with String.length(), so a password of 6 characters passes and one of 5 fails.
     */
    public static final int MIN_PASSWORD_LENGTH = 6;

    @InjectView(R.id.email)
    TextInputEditText email;
    @InjectView(R.id.email_confirm)
    TextInputEditText emailConfirm;
    @InjectView(R.id.password)
    TextInputEditText password;
    @InjectView(R.id.password_confirm)
    TextInputEditText passwordConfirm;

    @InjectView(R.id.next)
    Button next;

    public static SignUpEmailPasswordFragment newInstance(FragmentNavigationListener fragmentNavigationListener) {
        Bundle args = new Bundle();
        args.putSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA, fragmentNavigationListener);
        SignUpEmailPasswordFragment f = new SignUpEmailPasswordFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sign_up_email_password_form, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read back from the key newInstance stored it under. The Next handler below calls this
        // field, so it is set before that handler is attached.
        fragmentNavigationListener = (FragmentNavigationListener) getArguments().getSerializable(WelcomeActivity.FRAGMENT_LISTENER_EXTRA);

        email.setText(WelcomeActivity.newUserCriteria.getEmailAddress());
        emailConfirm.setText(WelcomeActivity.newUserCriteria.getEmailAddress());

        password.setText(WelcomeActivity.newUserCriteria.getPassword());
        passwordConfirm.setText(WelcomeActivity.newUserCriteria.getPassword());

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean fails = false;

                String emailString = Strings.toString(email.getText());
                String emailConfirmString = Strings.toString(emailConfirm.getText());
                String passwordString = Strings.toString(password.getText());
                String passwordConfirmString = Strings.toString(passwordConfirm.getText());

                // The else-if chain stops at the first failure. For example, a valid email with a
                // mismatched confirmation and a 3-character password shows only the
                // emails-do-not-match toast.
                if (!Patterns.EMAIL_ADDRESS.matcher(emailString).matches()) {
                    fails = true;
                    Toast.makeText(getContext(), getString(R.string.enter_valid_email), Toast.LENGTH_LONG).show();
                } else if (!Strings.equals(emailString, emailConfirmString)) {
                    fails = true;
                    Toast.makeText(getContext(), getString(R.string.emails_do_not_match), Toast.LENGTH_LONG).show();
                } else if (passwordString.length() < MIN_PASSWORD_LENGTH) {
                    fails = true;
                    Toast.makeText(getContext(), getString(R.string.enter_valid_password), Toast.LENGTH_LONG).show();
                } else if (!Strings.equals(passwordString, passwordConfirmString)) {
                    fails = true;
                    Toast.makeText(getContext(), getString(R.string.passwords_do_not_match), Toast.LENGTH_LONG).show();

                }

                // newUserCriteria is updated only when every check passed, so a rejected attempt
                // leaves the stored values unchanged.
                if(!fails) {
                    WelcomeActivity.newUserCriteria.setEmailAddress(emailString);
                    WelcomeActivity.newUserCriteria.setPassword(passwordString);
                    fragmentNavigationListener.onNextFragment(WelcomeActivity.Screen.SIGNUP_NAME_TYPE);
                }
            }
        });
    }
}
