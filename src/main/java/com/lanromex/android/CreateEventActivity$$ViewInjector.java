/*
 * Binds each of the fifteen views that CreateEventActivity uses to its field, and clears them
 * again. inject looks each view up by id in source through the Finder, casts it to the field's
 * type and assigns it. reset sets the same fields back to null, so the activity stops holding the
 * views.
 */
package com.lanromex.android;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The class is typed on the activity so it can write the activity's package-private fields
 * directly. It keeps no state of its own, so one instance can serve any number of targets.
 */
public class CreateEventActivity$$ViewInjector<T extends com.lanromex.android.CreateEventActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup here is required. The quoted description names the field in the error the finder
   * reports when the id is absent or the view has the wrong type. A layout missing one of these
   * ids therefore fails here, not later through a null field.
   */
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id and field pair must match the activity's @InjectView annotations. A new annotated
    // field needs a matching pair of lines here and a matching null in reset.
    view = (View) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextInputEditText) finder.castView(view, R.id.name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.starting, "field 'starting'");
    target.starting = (TextInputEditText) finder.castView(view, R.id.starting, "field 'starting'");
    view = (View) finder.findRequiredView(source, R.id.ending, "field 'ending'");
    target.ending = (TextInputEditText) finder.castView(view, R.id.ending, "field 'ending'");
    view = (View) finder.findRequiredView(source, R.id.num_kids, "field 'numberKids'");
    target.numberKids = (TextInputEditText) finder.castView(view, R.id.num_kids, "field 'numberKids'");
    view = (View) finder.findRequiredView(source, R.id.notes, "field 'notes'");
    target.notes = (TextInputEditText) finder.castView(view, R.id.notes, "field 'notes'");
    view = (View) finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (TextInputEditText) finder.castView(view, R.id.date, "field 'date'");
    view = (View) finder.findRequiredView(source, R.id.add_sitter, "field 'addSitter'");
    target.addSitter = (Button) finder.castView(view, R.id.add_sitter, "field 'addSitter'");
    view = (View) finder.findRequiredView(source, R.id.sitter_list, "field 'sitterListLayout'");
    target.sitterListLayout = (LinearLayout) finder.castView(view, R.id.sitter_list, "field 'sitterListLayout'");
    view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextInputEditText) finder.castView(view, R.id.address, "field 'address'");
    view = (View) finder.findRequiredView(source, R.id.all_declined, "field 'allDeclined'");
    target.allDeclined = (TextView) finder.castView(view, R.id.all_declined, "field 'allDeclined'");
    view = (View) finder.findRequiredView(source, R.id.accept_decline_container, "field 'acceptDeclineContainer'");
    target.acceptDeclineContainer = (LinearLayout) finder.castView(view, R.id.accept_decline_container, "field 'acceptDeclineContainer'");
    view = (View) finder.findRequiredView(source, R.id.accept, "field 'accept'");
    target.accept = (Button) finder.castView(view, R.id.accept, "field 'accept'");
    view = (View) finder.findRequiredView(source, R.id.decline, "field 'decline'");
    target.decline = (Button) finder.castView(view, R.id.decline, "field 'decline'");
    view = (View) finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = (Button) finder.castView(view, R.id.cancel, "field 'cancel'");
    view = (View) finder.findRequiredView(source, R.id.no_sitters, "field 'noSitters'");
    target.noSitters = (TextView) finder.castView(view, R.id.no_sitters, "field 'noSitters'");
  }

  /**
   * Nulls every field that inject set, in the same order. Call it once the views are gone so the
   * target no longer references them.
   */
  @Override
  public void reset(T target) {
    target.name = null;
    target.starting = null;
    target.ending = null;
    target.numberKids = null;
    target.notes = null;
    target.date = null;
    target.addSitter = null;
    target.sitterListLayout = null;
    target.address = null;
    target.allDeclined = null;
    target.acceptDeclineContainer = null;
    target.accept = null;
    target.decline = null;
    target.cancel = null;
    target.noSitters = null;
  }
}
