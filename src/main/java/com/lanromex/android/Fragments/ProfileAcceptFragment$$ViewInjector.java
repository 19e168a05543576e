/*
 * Binds the good, redo and skip buttons of a ProfileAcceptFragment by view id and fails injection
 * if any is missing from the layout. reset sets all three fields back to null.
 */
package com.lanromex.android.Fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.lanromex.android.R;

public class ProfileAcceptFragment$$ViewInjector<T extends com.lanromex.android.Fragments.ProfileAcceptFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.good, "field 'good'");
    target.good = finder.castView(view, R.id.good, "field 'good'");
    view = finder.findRequiredView(source, R.id.redo, "field 'redo'");
    target.redo = finder.castView(view, R.id.redo, "field 'redo'");
    view = finder.findRequiredView(source, R.id.skip, "field 'skip'");
    target.skip = finder.castView(view, R.id.skip, "field 'skip'");
  }

  @Override public void reset(T target) {
    target.good = null;
    target.redo = null;
    target.skip = null;
  }
}
