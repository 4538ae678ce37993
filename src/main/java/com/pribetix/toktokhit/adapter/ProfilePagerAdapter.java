package com.pribetix.toktokhit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pribetix.toktokhit.ui.fragement.HomeTabsFragment;

import java.util.List;

/**
 * Pages over the given fragments and titles, fragment i under title i. Pages hear
 * setUserVisibleHint when they are shown, which is when they load.
 */
public class ProfilePagerAdapter extends HomeTabsFragment.TabPagerAdapter {

    public ProfilePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        for (int i = 0; i < fragments.size(); i++) {
            addPage(fragments.get(i), titles.get(i));
        }
    }
}
