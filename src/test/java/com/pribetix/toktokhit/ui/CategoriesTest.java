/*
 * Drives the categories page of the main screen and the all-categories screen under Robolectric.
 * The tests check column counts, item counts, search and all-categories navigation, the error view
 * with retry, and a pull-to-refresh followed by an early scroll. Each test builds its activities,
 * then polls with TestSupport.idleUntil until the asynchronously loaded grid reaches the expected
 * size, and only then asserts. To force a failed load, a test stops the inherited server; it
 * installs a new one from TestSupport.startServer before retrying. The last test installs a
 * MockWebServer with a twenty-item reply and shuts it down when done.
 */
package com.pribetix.toktokhit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.StandInTest;
import com.pribetix.toktokhit.TestSupport;
import com.pribetix.toktokhit.ui.Activities.AllCategoryActivity;
import com.pribetix.toktokhit.ui.Activities.MainActivity;
import com.pribetix.toktokhit.ui.Activities.SearchActivity;
import com.pribetix.toktokhit.ui.fragement.CategoriesFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;


/**
 * Extends StandInTest for its server field, which the failure tests stop and then reassign.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest extends StandInTest {

    /** Starts the app and opens the categories page; returns that page's view. */
    private static View showCategories(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The fragment is found by type, not by pager position, so the helper does not depend on
        // where the page sits in the fragment manager's list.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoriesFragment) {
                return fragment.getView();
            }
        }
        // Failing here, instead of returning null, turns a missing page into a clear assertion
        // failure rather than a NullPointerException in the caller.
        throw new AssertionError("no categories page");
    }

    @Test
    public void categoriesShowInThreeColumnsAndSearchAndAllOpenTheirScreens() {
        // setup() takes the activity through create, start, resume and visible, so the pager
        // exists before the helper switches pages.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = showCategories(activity);
        final RecyclerView grid = page.findViewById(R.id.recycler_view_categroies_fragment);
        // Both conditions are needed: the adapter must hold five items, and at least one row must
        // be laid out, because getChildAt(0) below reads a bound row.
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 5 && grid.getChildCount() > 0);

        // The page grid uses three spans; the all-categories screen uses two, which
        // allCategoriesShowInTwoColumnsAndUpGoesBack checks.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Child 0 is the first laid-out row, and it matches adapter position 0 only while the grid
        // has not been scrolled.
        assertEquals("Comedy", ((TextView) grid.getChildAt(0).findViewById(R.id.text_view_item_category)).getText().toString());

        ((SearchView) page.findViewById(R.id.search_view)).setQuery("cats", true);
        // Submitting the query (second argument true) must start SearchActivity with the text in
        // the "query" extra. getNextStartedActivity removes that intent, so the call after the
        // button click sees only the button's intent.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cats", search.getStringExtra("query"));

        page.findViewById(R.id.button_all_categories).performClick();
        assertEquals(AllCategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryReloads() {
        // The server is stopped before the activity is built, so the very first load fails.
        server.stop();
        View page = showCategories(Robolectric.buildActivity(MainActivity.class).setup().get());
        final View error = page.findViewById(R.id.linear_layout_page_error);
        TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // a failed pull-to-refresh lets go of the header
        final SmartRefreshLayout pull = page.findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        // The header must leave None first; otherwise the wait below would succeed at once and
        // prove nothing.
        assertNotEquals(RefreshState.None, pull.getState());
        TestSupport.idleUntil(() -> pull.getState() == RefreshState.None);

        // A fresh server goes into the inherited field so that the retry can succeed.
        server = TestSupport.startServer();
        page.findViewById(R.id.button_try_again).performClick();
        final RecyclerView grid = page.findViewById(R.id.recycler_view_categroies_fragment);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 5);
        // A successful retry must both hide the error view and make the grid visible again.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void allCategoriesShowInTwoColumnsAndUpGoesBack() {
        AllCategoryActivity activity = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.recycler_view_all_category);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 5);

        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // After the load, the loading view and the adView are both expected to be GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_layout_load_all_category).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // Clicking the home (up) item must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allCategoriesShowTheErrorWhenTheLoadFails() {
        server.stop();
        AllCategoryActivity activity = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        final View error = activity.findViewById(R.id.linear_layout_page_error);
        TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        // On a failed load the grid itself is hidden, not just left empty.
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_all_category).getVisibility());
    }

    /** Pulls to refresh, scrolls before the reply arrives, and waits for the grid to fill again. */
    private static void refreshAndScroll(RecyclerView grid, View pull) {
        // The scroll happens immediately after the pull starts, so the reply arrives while the
        // grid is 5000 pixels down from the top.
        TestSupport.pullToRefresh(pull);
        grid.scrollBy(0, 5000);
        // The wait is for exactly 20 items, so a reload that drops or duplicates rows cannot
        // satisfy it.
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aGridPulledToRefreshAndScrolledBeforeTheReplyStaysWhole() throws Exception {
        // twenty categories, more than a screen shows
        StringBuilder json = new StringBuilder("[");
        // Builds [{"id":1,"title":"c1"},…,{"id":20,"title":"c20"}]. A comma goes before every
        // entry except the first, and the closing bracket is appended when the body is set.
        for (int i = 1; i <= 20; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"c").append(i).append("\"}");
        }
        // Only paths under /category/ get the list; every other request gets a 404.
        MockWebServer mock = TestSupport.startMock(request -> request.getPath().startsWith("/category/")
                ? new MockResponse().setBody(json + "]") : new MockResponse().setResponseCode(404));

        AllCategoryActivity all = Robolectric.buildActivity(AllCategoryActivity.class).setup().get();
        RecyclerView allGrid = all.findViewById(R.id.recycler_view_all_category);
        TestSupport.idleUntil(() -> allGrid.getAdapter().getItemCount() == 20);
        // The all-categories screen is pulled through swipe_refreshl_all_category; the main page
        // below uses refreshLayout.
        refreshAndScroll(allGrid, all.findViewById(R.id.swipe_refreshl_all_category));

        View page = showCategories(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView grid = page.findViewById(R.id.recycler_view_categroies_fragment);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 20);
        refreshAndScroll(grid, page.findViewById(R.id.refreshLayout));
        mock.shutdown();
    }
}
