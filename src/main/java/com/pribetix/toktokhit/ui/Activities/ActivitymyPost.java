/*
 * Shows a tabbed screen. onCreate inflates the layout, looks up the tab strip and the pager, then
 * gives a pager adapter one fragment with its matching title. It then links the tabs to the pager,
 * so a single tab labelled Status appears.
 */
package com.pribetix.toktokhit.ui.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.adapter.ProfilePagerAdapter;
import com.pribetix.toktokhit.ui.fragement.VideoUserFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivitymyPost extends AppCompatActivity {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Needs bindViews to have run first, since both fields are null until then.
     */
    private void setupTabs() {
        ProfilePagerAdapter adapter = new ProfilePagerAdapter(this.getSupportFragmentManager(), createFragments(), createTitles());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();

        fragments.add(new VideoUserFragment());

        return fragments;
    }

    /**
     * Titles go in the same positions as the fragments from createFragments, one per page.
     */
    private List<String> createTitles() {
        List<String> titles = new ArrayList<>();

        titles.add("Status");



        return titles;
    }

    private void bindViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);


        bindViews();



        setupTabs();


    }
}
