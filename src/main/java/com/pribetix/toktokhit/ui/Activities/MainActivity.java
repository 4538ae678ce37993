package com.pribetix.toktokhit.ui.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.google.android.material.tabs.TabLayout;
import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.adapter.ProfilePagerAdapter;
import com.pribetix.toktokhit.ui.fragement.CategoriesFragment;
import com.pribetix.toktokhit.ui.fragement.FavoritesFragment;
import com.pribetix.toktokhit.ui.fragement.HomeTabsFragment;
import com.pribetix.toktokhit.ui.fragement.ProfileFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher: home, categories, favourites and profile pages under a tab strip.
 */
public class MainActivity extends AppCompatActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);

        List<Fragment> fragments = Arrays.<Fragment>asList(new HomeTabsFragment(), new CategoriesFragment(), new FavoritesFragment(), new ProfileFragment());
        List<String> titles = Arrays.asList("Home", "Categories", "Favorites", "Profile");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Every page is built at start, so a page's views exist whenever it is shown.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    /** The profile page asked for a login: keep it in view for the login's result. */
    public void onLoginRequested() {
        viewPager.setCurrentItem(3);
    }
}
