/*
 * Binds the four views the event list fragment uses into its fields: the header image, the
 * empty-state title and text, and the recycler. Reset sets all four back to null. Each lookup is
 * required, so a layout missing any of these ids fails during binding rather than later, when the
 * fragment touches the field.
 */
package com.lanromex.android.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanromex.android.R;

public class EventFragment$$ViewInjector<T extends EventFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_image, "field 'headerImage'");
    target.headerImage = finder.castView(view, R.id.header_image, "field 'headerImage'");
    view = finder.findRequiredView(source, R.id.empty_title, "field 'emptyTitle'");
    target.emptyTitle = finder.castView(view, R.id.empty_title, "field 'emptyTitle'");
    view = finder.findRequiredView(source, R.id.parent_empty, "field 'parentEmpty'");
    target.parentEmpty = finder.castView(view, R.id.parent_empty, "field 'parentEmpty'");
    view = finder.findRequiredView(source, R.id.event_recycler, "field 'eventRecycler'");
    target.eventRecycler = finder.castView(view, R.id.event_recycler, "field 'eventRecycler'");
  }

  @Override public void reset(T target) {
    target.headerImage = null;
    target.emptyTitle = null;
    target.parentEmpty = null;
    target.eventRecycler = null;
  }
}
