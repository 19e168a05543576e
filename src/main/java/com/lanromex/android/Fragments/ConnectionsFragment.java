/*
 * Shows a two-tab connections screen. The fragment inflates its layout, then in onActivityCreated,
 * after its views are bound, it sets a pager adapter on the pager and links the tab strip to the
 * pager. Each page is a ConnectionFragment built from its page position, titled sitters for
 * position 0 and parents for position 1.
 */
package com.lanromex.android.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.lanromex.android.R;

public class ConnectionsFragment extends MimiFragment {
    @InjectView(R.id.vpConnections)
    ViewPager viewPager;
    @InjectView(R.id.tlConnections)
    TabLayout tabLayout;

    public ConnectionsFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.connections));

        // The child fragment manager makes the page fragments children of this fragment, so they
        // are kept and removed along with it.
        ConnectionsPagerAdapter connectionsPagerAdapter = new ConnectionsPagerAdapter(getChildFragmentManager(), getContext());

        viewPager.setAdapter(connectionsPagerAdapter);
        // The tabs are built from the adapter's page titles, so the adapter must be set before
        // this call.
        tabLayout.setupWithViewPager(viewPager);

        connectionsPagerAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.connections, container, false);
    }

    public class ConnectionsPagerAdapter extends FragmentStatePagerAdapter {
        final int PAGE_COUNT = 2;
        /**
         * Titles are indexed by page position, so their order must match getItem: index 0 is
         * sitters and index 1 is parents. Only positions 0 and 1 reach getPageTitle because
         * getCount returns 2.
         */
        private String tabTitles[] = new String[]{getString(R.string.sitters), getString(R.string.parents)};
        private Context context;

        public ConnectionsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            return ConnectionFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
