/*
 * Binds the Next button and the four TextInputEditText fields of SignUpEmailPasswordFragment.
 * inject finds each id as a required view in the source, casts it to the field's type and assigns
 * it to the target. reset nulls the same five fields. Because the lookups are required, an id
 * missing from the layout makes injection fail instead of leaving the field null.
 */
package com.lanromex.android.Fragments;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lanromex.android.R;

public class SignUpEmailPasswordFragment$$ViewInjector<T extends com.lanromex.android.Fragments.SignUpEmailPasswordFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.email_confirm, "field 'emailConfirm'");
    target.emailConfirm = finder.castView(view, R.id.email_confirm, "field 'emailConfirm'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.password_confirm, "field 'passwordConfirm'");
    target.passwordConfirm = finder.castView(view, R.id.password_confirm, "field 'passwordConfirm'");
  }

  /**
   * Clears exactly the fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.next = null;
    target.email = null;
    target.emailConfirm = null;
    target.password = null;
    target.passwordConfirm = null;
  }
}
