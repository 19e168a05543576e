/*
 * Binds the six views of the sign-up name and account-type form into a SignUpNameTypeFragment, and
 * later clears them. inject finds each view by its id under source and casts it to the type of the
 * target field. reset sets all six fields back to null, so the fragment holds no views after
 * teardown.
 */
package com.lanromex.android.Fragments;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.lanromex.android.R;

public class SignUpNameTypeFragment$$ViewInjector<T extends SignUpNameTypeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the layout,
    // so every one of these ids must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.create_account, "field 'createAccount'");
    target.createAccount = finder.castView(view, R.id.create_account, "field 'createAccount'");
    view = finder.findRequiredView(source, R.id.first_name, "field 'firstName'");
    target.firstName = finder.castView(view, R.id.first_name, "field 'firstName'");
    view = finder.findRequiredView(source, R.id.last_name, "field 'lastName'");
    target.lastName = finder.castView(view, R.id.last_name, "field 'lastName'");
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.sitter, "field 'sitter'");
    target.sitter = finder.castView(view, R.id.sitter, "field 'sitter'");
    view = finder.findRequiredView(source, R.id.both, "field 'both'");
    target.both = finder.castView(view, R.id.both, "field 'both'");
  }

  @Override public void reset(T target) {
    target.createAccount = null;
    target.firstName = null;
    target.lastName = null;
    target.parent = null;
    target.sitter = null;
    target.both = null;
  }
}
