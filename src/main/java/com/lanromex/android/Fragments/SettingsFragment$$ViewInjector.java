/*
 * Binds the four views that SettingsFragment reads from its inflated layout. inject looks up each
 * id in the source as a required view, casts it to the field's type and stores it on the target.
 * reset sets those same fields back to null.
 */
package com.lanromex.android.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanromex.android.R;

public class SettingsFragment$$ViewInjector<T extends com.lanromex.android.Fragments.SettingsFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settings_recycler, "field 'settingsRecycler'");
    target.settingsRecycler = finder.castView(view, R.id.settings_recycler, "field 'settingsRecycler'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.user_type, "field 'userType'");
    target.userType = finder.castView(view, R.id.user_type, "field 'userType'");
  }

  /**
   * Must match inject field for field, so that every view bound there is also released here.
   */
  @Override public void reset(T target) {
    target.settingsRecycler = null;
    target.image = null;
    target.name = null;
    target.userType = null;
  }
}
