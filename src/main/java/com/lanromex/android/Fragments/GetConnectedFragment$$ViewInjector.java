/*
 * Binds the next and skip buttons and the mobile number field from the inflated layout into the
 * fragment's fields, and sets all three to null on reset. Each lookup is required, so a missing id
 * fails at binding time.
 */
package com.lanromex.android.Fragments;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lanromex.android.R;

public class GetConnectedFragment$$ViewInjector<T extends GetConnectedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view = finder.findRequiredView(source, R.id.skip, "field 'skip'");
    target.skip = finder.castView(view, R.id.skip, "field 'skip'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
  }

  @Override public void reset(T target) {
    target.next = null;
    target.skip = null;
    target.mobile = null;
  }
}
