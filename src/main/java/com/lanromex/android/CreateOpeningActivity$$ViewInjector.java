/*
 * Binds the four text fields of the opening form. inject looks up each required view by id in the
 * source, casts it to TextInputEditText and stores it on the target, and reset sets the same four
 * fields back to null.
 */
package com.lanromex.android;

import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.ButterKnife;

public class CreateOpeningActivity$$ViewInjector<T extends com.lanromex.android.CreateOpeningActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so a layout
    // without any of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.starting, "field 'starting'");
    target.starting = (TextInputEditText) finder.castView(view, R.id.starting, "field 'starting'");
    view = finder.findRequiredView(source, R.id.ending, "field 'ending'");
    target.ending = (TextInputEditText) finder.castView(view, R.id.ending, "field 'ending'");
    view = finder.findRequiredView(source, R.id.notes, "field 'notes'");
    target.notes = (TextInputEditText) finder.castView(view, R.id.notes, "field 'notes'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (TextInputEditText) finder.castView(view, R.id.date, "field 'date'");
  }

  @Override public void reset(T target) {
    target.starting = null;
    target.ending = null;
    target.notes = null;
    target.date = null;
  }
}
