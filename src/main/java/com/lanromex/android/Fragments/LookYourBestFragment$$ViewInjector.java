/*
 * Binds the ok and skip buttons of a LookYourBestFragment by view id and fails injection if the
 * layout lacks either. reset sets both fields back to null.
 */
package com.lanromex.android.Fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.lanromex.android.R;

public class LookYourBestFragment$$ViewInjector<T extends com.lanromex.android.Fragments.LookYourBestFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ok, "field 'ok'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    view = finder.findRequiredView(source, R.id.skip, "field 'skip'");
    target.skip = finder.castView(view, R.id.skip, "field 'skip'");
  }

  @Override public void reset(T target) {
    target.ok = null;
    target.skip = null;
  }
}
