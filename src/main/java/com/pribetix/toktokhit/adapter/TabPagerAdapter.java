package com.pribetix.toktokhit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pribetix.toktokhit.ui.fragement.VideoUserFragment;

/**
 * One page per tab of a user's screen; each page lists the user's videos.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return new VideoUserFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
