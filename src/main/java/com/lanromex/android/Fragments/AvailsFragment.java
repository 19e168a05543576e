/*
 * Shows the openings screen as two swipeable tabs. It sets the screen title, then gives the pager
 * an adapter that creates one AvailFragment per position, and links the tab strip to the pager so
 * the tab labels come from the adapter's titles.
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

/**
 * Hosts the upcoming and past openings tabs.
 */
public class AvailsFragment extends MimiFragment {

    @InjectView(R.id.tab_layout)
    TabLayout tabLayout;

    @InjectView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.openings));

        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than owned by the activity.
        viewPager.setAdapter(new AvailsPagerAdapter(getChildFragmentManager(), getContext()));
        // Must follow setAdapter, since the tab strip builds its tabs from the adapter's count and
        // page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.events_avail_tab_layout, container, false);
    }

    public class AvailsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Must equal the length of tabTitles, or getPageTitle would index past the array.
         */
        final int PAGE_COUNT = 2;
        /**
         * Titles are in tab-id order: position 0 is upcoming and position 1 is past. getString
         * comes from the enclosing fragment, so the adapter can only be built while that fragment
         * is attached.
         */
        private String tabTitles[] = new String[] {getString(R.string.upcoming), getString(R.string.past)};
        private Context context;

        public AvailsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // The position is used directly as the tab id, so 0 maps to UPCOMING_TAB and 1 to
            // PAST_TAB.
            return AvailFragment.newInstance(position);//put this pos into a bundle to know which tab
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }


    }
}
