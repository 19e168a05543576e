/*
 * Binds the login form's button and two text fields into a LogInControlsFragment by view id.
 * inject looks each view up as required and casts it to the field's type, so a layout that lacks
 * any of these ids fails during injection rather than at first use.
 */
package com.lanromex.android.Fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.lanromex.android.R;

public class LogInControlsFragment$$ViewInjector<T extends com.lanromex.android.Fragments.LogInControlsFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.log_in, "field 'logIn'");
    target.logIn = finder.castView(view, R.id.log_in, "field 'logIn'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
  }

  /**
   * Nulls exactly the three fields that inject set.
   */
  @Override public void reset(T target) {
    target.logIn = null;
    target.email = null;
    target.password = null;
  }
}
