/*
 * Shows the events screen as two tabs, upcoming and past. In onActivityCreated, after the views
 * are bound, it sets a pager adapter on the pager and links the tab strip to it. Each page is an
 * EventFragment whose tab id is its page position.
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

public class EventsFragment extends MimiFragment {
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.tab_layout)
    TabLayout tabLayout;

    public EventsFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.events));

        // Page fragments go to the child fragment manager, so they belong to this fragment.
        EventsPagerAdapter eventsPagerAdapter = new EventsPagerAdapter(getChildFragmentManager(), getContext());

        viewPager.setAdapter(eventsPagerAdapter);
        // The adapter must be set before this call, since the tabs are built from its page titles.
        tabLayout.setupWithViewPager(viewPager);

        eventsPagerAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.events_avail_tab_layout, container, false);
    }

    public class EventsPagerAdapter extends FragmentStatePagerAdapter {
        final int PAGE_COUNT = 2;
        /**
         * Title order must match EventFragment's tab constants: position 0 is UPCOMING_TAB and
         * position 1 is PAST_TAB.
         */
        private String tabTitles[] = new String[]{getString(R.string.upcoming), getString(R.string.past)};
        private Context context;

        public EventsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // The page position doubles as the tab id, so page 0 shows upcoming events and page 1
            // shows past ones.
            return EventFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
