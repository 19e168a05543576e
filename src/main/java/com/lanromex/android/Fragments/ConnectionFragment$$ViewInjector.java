/*
 * Binds the parent and sitter recyclers of a ConnectionFragment layout to the fragment's fields
 * with ButterKnife, and clears them on reset.
 */
package com.lanromex.android.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanromex.android.R;

public class ConnectionFragment$$ViewInjector<T extends ConnectionFragment> implements ButterKnife.Injector<T> {
  /**
   * Both lookups are optional, so a missing id leaves its field null instead of failing. Each
   * connection layout holds only one of the two recyclers.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.parent_recycler, null);
    target.parentRecycler = finder.castView(view, R.id.parent_recycler, "field 'parentRecycler'");
    view = finder.findOptionalView(source, R.id.sitter_recycler, null);
    target.sitterRecycler = finder.castView(view, R.id.sitter_recycler, "field 'sitterRecycler'");
  }

  /**
   * Nulls both fields on reset.
   */
  @Override public void reset(T target) {
    target.parentRecycler = null;
    target.sitterRecycler = null;
  }
}
