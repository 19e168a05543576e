/*
 * Binds the connections screen's pager and tab strip from its inflated view into the fragment's
 * fields, and clears both on reset. findRequiredView fails at once if either id is missing from
 * the layout, so the fragment can use both fields without null checks.
 */
package com.lanromex.android.Fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lanromex.android.R;

public class ConnectionsFragment$$ViewInjector<T extends ConnectionsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vpConnections, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vpConnections, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tlConnections, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tlConnections, "field 'tabLayout'");
  }

  @Override public void reset(T target) {
    target.viewPager = null;
    target.tabLayout = null;
  }
}
