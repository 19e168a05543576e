/*
 * Binds the single ok button of a NotificationsFragment by its view id and fails injection if the
 * layout lacks it. reset clears that field to null.
 */
package com.lanromex.android.Fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.lanromex.android.R;

public class NotificationsFragment$$ViewInjector<T extends com.lanromex.android.Fragments.NotificationsFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ok, "field 'ok'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
  }

  @Override public void reset(T target) {
    target.ok = null;
  }
}
