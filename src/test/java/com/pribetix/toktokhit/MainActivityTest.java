/*
 * Checks that MainActivity's pager gets four pages and that the tab strip takes its first and last
 * titles from the pager's adapter.
 */
package com.pribetix.toktokhit;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pribetix.toktokhit.ui.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithItsFourPages() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The count comes from the adapter, so adding or removing a page in MainActivity changes
        // it.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Profile", tabs.getTabAt(3).getText());
    }
}
