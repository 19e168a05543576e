/*
 * Binds the log-in and sign-up buttons into a WelcomeControlsFragment by id, failing if either id
 * is missing from the layout. reset nulls both fields after the views are released.
 */
package com.lanromex.android.Fragments;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lanromex.android.R;

public class WelcomeControlsFragment$$ViewInjector<T extends WelcomeControlsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.log_in, "field 'logIn'");
    target.logIn = finder.castView(view, R.id.log_in, "field 'logIn'");
    view = finder.findRequiredView(source, R.id.sign_up, "field 'signUp'");
    target.signUp = finder.castView(view, R.id.sign_up, "field 'signUp'");
  }

  @Override public void reset(T target) {
    target.logIn = null;
    target.signUp = null;
  }
}
