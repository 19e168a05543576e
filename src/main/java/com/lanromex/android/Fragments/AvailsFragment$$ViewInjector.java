/*
 * Binds the pager and the tab strip of an AvailsFragment layout to the fragment's fields with
 * ButterKnife, and clears them on reset.
 */
package com.lanromex.android.Fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lanromex.android.R;

public class AvailsFragment$$ViewInjector<T extends AvailsFragment> implements ButterKnife.Injector<T> {
  /**
   * Both views are required, so a layout without either id fails here with the quoted field name.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
  }

  /**
   * Nulls both fields, so the fragment keeps no references to views after reset.
   */
  @Override public void reset(T target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}
