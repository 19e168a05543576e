/*
 * Binds the events screen's pager and tab strip into the fragment's fields and clears them on
 * reset. Both views are required, so a layout without either id fails during binding.
 */
package com.lanromex.android.Fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lanromex.android.R;

public class EventsFragment$$ViewInjector<T extends EventsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
  }

  @Override public void reset(T target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}
