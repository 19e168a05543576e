/*
 * Binds the four views of an AvailFragment layout to the fragment's fields with ButterKnife's
 * injector interface, and clears them again on reset.
 */
package com.lanromex.android.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanromex.android.R;

public class AvailFragment$$ViewInjector<T extends AvailFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here with the quoted
   * field name instead of leaving a null field. castView then converts each found view to the type
   * of its field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_image, "field 'headerImage'");
    target.headerImage = finder.castView(view, R.id.header_image, "field 'headerImage'");
    view = finder.findRequiredView(source, R.id.empty_title, "field 'emptyTitle'");
    target.emptyTitle = finder.castView(view, R.id.empty_title, "field 'emptyTitle'");
    view = finder.findRequiredView(source, R.id.parent_empty, "field 'parentEmpty'");
    target.parentEmpty = finder.castView(view, R.id.parent_empty, "field 'parentEmpty'");
    view = finder.findRequiredView(source, R.id.event_recycler, "field 'openingRecycler'");
    target.openingRecycler = finder.castView(view, R.id.event_recycler, "field 'openingRecycler'");
  }

  /**
   * Nulls each bound field, so the fragment keeps no references to views after reset.
   */
  @Override public void reset(T target) {
    target.headerImage = null;
    target.emptyTitle = null;
    target.parentEmpty = null;
    target.openingRecycler = null;
  }
}
