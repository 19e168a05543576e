/*
 * Binds each view field of ViewProfileActivity to the view with the matching id, and clears those
 * fields again. inject runs one lookup per field, in the same order as reset clears them: find the
 * view by id as a required view, then cast it to the field's declared type. reset sets the same
 * eleven fields back to null so the activity stops holding its views.
 */
package com.lanromex.android;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class ViewProfileActivity$$ViewInjector<T extends ViewProfileActivity> implements ButterKnife.Injector<T> {
  /**
   * For each field, findRequiredView raises an error naming the field if the id is absent from the
   * source, so every id listed here must exist in the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description string is only used in error messages; it does not affect which view
    // is found.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.user_type, "field 'userType'");
    target.userType = finder.castView(view, R.id.user_type, "field 'userType'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.hourly_rate, "field 'hourlyRate'");
    target.hourlyRate = finder.castView(view, R.id.hourly_rate, "field 'hourlyRate'");
    view = finder.findRequiredView(source, R.id.rate_notes, "field 'rateNotes'");
    target.rateNotes = finder.castView(view, R.id.rate_notes, "field 'rateNotes'");
    view = finder.findRequiredView(source, R.id.rate_label, "field 'rateLabel'");
    target.rateLabel = finder.castView(view, R.id.rate_label, "field 'rateLabel'");
    view = finder.findRequiredView(source, R.id.additional_rate_label, "field 'additionalRateLabel'");
    target.additionalRateLabel = finder.castView(view, R.id.additional_rate_label, "field 'additionalRateLabel'");
    view = finder.findRequiredView(source, R.id.remove, "field 'remove'");
    target.remove = finder.castView(view, R.id.remove, "field 'remove'");
  }

  /**
   * Clears exactly the fields inject set; a field added to one method must be added to the other.
   */
  @Override public void reset(T target) {
    target.image = null;
    target.name = null;
    target.userType = null;
    target.email = null;
    target.phone = null;
    target.address = null;
    target.hourlyRate = null;
    target.rateNotes = null;
    target.rateLabel = null;
    target.additionalRateLabel = null;
    target.remove = null;
  }
}
