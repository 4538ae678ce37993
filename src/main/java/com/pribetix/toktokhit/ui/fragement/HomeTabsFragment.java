/*
 * Hosts three child fragments in a ViewPager with a SlidingTabLayout strip above it:
 * MessagesFragment titled "Hot", NotificationsFragment titled "Popular" and WhatsAppStatusFragment
 * titled "WSaver". TabPagerAdapter keeps the fragments and titles in two parallel lists filled by
 * addPage, so index i in each list describes the same tab.
 */
package com.pribetix.toktokhit.ui.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.pribetix.toktokhit.R;

import java.util.ArrayList;
import java.util.List;

public class HomeTabsFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_first,container,false);
        ViewPager pager = v.findViewById(R.id.viewpager);
        // The adapter must be set before tabs.setViewPager, which reads the pager's page count and
        // titles.
        setupPager(pager);
        SlidingTabLayout tabs =  v.findViewById(R.id.result_tabs);
        tabs.setViewPager(pager);
        tabs.setElevation(0f);
        // Keeps up to four pages on each side alive; with three tabs, no page is destroyed while
        // swiping.
        pager.setOffscreenPageLimit(4);
        return v;
    }

    private void setupPager(ViewPager pager){
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addPage(new MessagesFragment(), "Hot");
        adapter.addPage(new NotificationsFragment(), "Popular");
        adapter.addPage(new WhatsAppStatusFragment(), "WSaver");
        pager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);
    }

    public static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws IndexOutOfBoundsException for a position beyond the pages added.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Adds to both lists together so positions in fragments and titles stay aligned.
         */
        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }





}
