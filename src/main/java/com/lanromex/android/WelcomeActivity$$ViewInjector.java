/*
 * Binds the five header views of WelcomeActivity (subtitle, tagline, square image, round image and
 * their container) by id, and clears them again. inject finds each view as a required view and
 * casts it to the field's type; reset nulls the same fields.
 */
package com.lanromex.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {
  /**
   * Every id here must be present in the layout, or the lookup fails with the field name in its
   * message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.tagline, "field 'tagline'");
    target.tagline = finder.castView(view, R.id.tagline, "field 'tagline'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.round_image, "field 'roundImage'");
    target.roundImage = finder.castView(view, R.id.round_image, "field 'roundImage'");
    view = finder.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
    target.headerContainer = finder.castView(view, R.id.header_container, "field 'headerContainer'");
  }

  /**
   * Mirrors inject field for field.
   */
  @Override public void reset(T target) {
    target.subtitle = null;
    target.tagline = null;
    target.image = null;
    target.roundImage = null;
    target.headerContainer = null;
  }
}
