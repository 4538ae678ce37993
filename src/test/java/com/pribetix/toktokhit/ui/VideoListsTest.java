/*
 * Robolectric tests that open the app's video-list screens and compare the titles their lists
 * show: the home page's first two tabs, search, the logged-in user's posts and another user's
 * page. titles() waits for a non-empty adapter, then brings each row into view and reads its title
 * view, writing "ad" for rows without one, so the assertions check both order and ad placement.
 * Most tests read from whatever server ApiClient points to. The paging tests start a MockWebServer
 * through pages(), which answers by the page number in the request path, and shut it down at the
 * end.
 */
package com.pribetix.toktokhit.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.StandInTest;
import com.pribetix.toktokhit.TestSupport;
import com.pribetix.toktokhit.api.ApiClient;
import com.pribetix.toktokhit.api.ApiService;
import com.pribetix.toktokhit.data.PreferenceStore;
import com.pribetix.toktokhit.model.Video;
import com.pribetix.toktokhit.ui.Activities.ActivitymyPost;
import com.pribetix.toktokhit.ui.Activities.MainActivity;
import com.pribetix.toktokhit.ui.Activities.SearchActivity;
import com.pribetix.toktokhit.ui.Activities.SettingsActivity;
import com.pribetix.toktokhit.ui.Activities.activity_userv3;
import com.pribetix.toktokhit.ui.fragement.HomeTabsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest extends StandInTest {

    /** The titles of the list once its first reply is shown. */
    private static List<String> titles(RecyclerView list) {
        // Nothing is read until the adapter holds at least one item, so an empty list seen before
        // the first reply arrives is never taken as the result.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView gives null for a position that is not laid out. The loop then scrolls
            // to that row and idles the main looper so a layout pass binds it, then asks again.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                holder = list.findViewHolderForAdapterPosition(i);
            }
            TextView title = holder.itemView.findViewById(R.id.text_view_video_title);
            // Ad slots are inflated from a layout without a video title view, so a missing view
            // marks the row as "ad". The tests either assert on that marker or remove it.
            titles.add(title == null ? "ad" : title.getText().toString());
        }
        return titles;
    }

    private static RecyclerView list(Fragment page) {
        // All four screens use this same id for their video list, so one lookup serves every test.
        // The fragment's view must already exist, or getView() is null.
        return page.getView().findViewById(R.id.recycler_view_search_fragment);
    }

    private static SearchActivity search(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", query);
        // setup() takes the activity through create, start and resume, so its search request for
        // the "query" extra is already under way when the activity is returned.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void hotAndPopularListTheStoredLanguageNewestAndMostViewedFirst() {
        // The language is stored before MainActivity is built, so it is already in place when the
        // home pages issue their first requests.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setString("LANGUAGE_DEFAULT", "3");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This relies on the home fragment being the first one in the activity's manager. Its
        // pages are its child fragments, and the first two are the lists compared below.
        HomeTabsFragment home = (HomeTabsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        List<Fragment> pages = home.getChildFragmentManager().getFragments();

        // Both pages hold the same four videos in different orders. The second test below ties the
        // first page to the "created" order and the second page to the "views" order.
        assertEquals(List.of("Busker in the metro", "Marché de Provence", "Tour Eiffel la nuit", "Café crème à Paris"), titles(list(pages.get(0))));
        assertEquals(List.of("Marché de Provence", "Tour Eiffel la nuit", "Café crème à Paris", "Busker in the metro"), titles(list(pages.get(1))));
    }

    /** The stand-in's two pages of English videos in the given order. */
    private static List<String> english(String order) throws IOException {
        List<String> titles = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            // Each page is fetched synchronously with language "1", giving the two pages in the
            // order the app's list should show them once it has loaded its second page, ad rows
            // excluded.
            for (Video video : ApiClient.getClient().create(ApiService.class).getVideos(page, order, "1").execute().body()) {
                titles.add(video.getTitle());
            }
        }
        return titles;
    }

    @Test
    public void aLanguageChosenInSettingsReloadsHotAndPopularAndTheirNextPagesKeepIt() throws IOException {
        // The controller is kept so MainActivity can be paused and resumed around the settings
        // screen, as when the user leaves and comes back.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        List<Fragment> pages = ((HomeTabsFragment) main.getSupportFragmentManager().getFragments().get(0)).getChildFragmentManager().getFragments();
        // Both lists are loaded first, so what is checked later is a reload after the language
        // change, not a first load.
        titles(list(pages.get(0)));
        titles(list(pages.get(1)));
        ViewPager tabs = main.findViewById(R.id.viewpager);
        tabs.setCurrentItem(3);
        main.findViewById(R.id.ll_setting).performClick();
        controller.pause();
        // The click on ll_setting started an intent; building SettingsActivity from it opens the
        // screen the app actually asked for.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView languages = settings.findViewById(R.id.list_view_languages);
        // The click at position 0 only makes sense once all three languages are listed, so the
        // test waits for exactly that count.
        TestSupport.idleUntil(() -> languages.getCount() == 3);
        languages.performItemClick(null, 0, 0);
        controller.resume();
        tabs.setCurrentItem(0);

        // For each page it waits for the reload to end, scrolls to the end to fetch the next page,
        // and waits again. With ads removed, the rows must equal pages 0 and 1 fetched directly in
        // that page's order.
        for (int i = 0; i < 2; i++) {
            RecyclerView list = list(pages.get(i));
            View loading = pages.get(i).getView().findViewById(R.id.linear_layout_load_search_fragment);
            TestSupport.idleUntil(() -> loading.getVisibility() == View.GONE);
            scrollToEnd(list);
            TestSupport.idleUntil(() -> loading.getVisibility() == View.GONE);
            List<String> shown = titles(list);
            shown.removeIf("ad"::equals);
            assertEquals(english(i == 0 ? "created" : "views"), shown);
        }
    }

    @Test
    public void searchListsItsMatchesNewestFirst() {
        SearchActivity activity = search("paris");

        // Three videos match "paris" and come newest first. Because results exist, the empty-state
        // text stays hidden.
        assertEquals(List.of("Busker in the metro", "Tour Eiffel la nuit", "Café crème à Paris"), titles(activity.findViewById(R.id.recycler_view_search_fragment)));
        assertEquals(View.GONE, activity.findViewById(R.id.text_view_empty).getVisibility());
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyState() {
        SearchActivity activity = search("zebra");

        // With no match, the empty-state text becomes visible and the list itself is hidden
        // instead of left empty on screen.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.text_view_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_search_fragment).getVisibility());
    }

    private static ActivitymyPost myPosts() {
        // The stored user id and the "id" extra are both 1, so the screen shows the logged-in
        // user's own posts.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setString("ID_USER", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitymyPost.class).putExtra("id", 1);
        return Robolectric.buildActivity(ActivitymyPost.class, intent).setup().get();
    }

    @Test
    public void myPostsListTheLoggedInUsersVideosUnderStatus() {
        ActivitymyPost activity = myPosts();

        assertEquals("Status", ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).getText());
        List<String> titles = titles(activity.findViewById(R.id.recycler_view_search_fragment));
        // Eleven rows with an ad at position 8. The same position appears in the paging test
        // below, where the ad lands inside the second page.
        assertEquals(11, titles.size());
        assertEquals("Laughing baby compilation", titles.get(0));
        assertEquals("ad", titles.get(8));
    }

    @Test
    public void aUsersPageListsTheirVideos() {
        new PreferenceStore(RuntimeEnvironment.getApplication()).setString("ID_USER", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity_userv3.class)
                .putExtra("id", 3).putExtra("name", "Chloé Dubois").putExtra("image", "");
        // An empty "image" extra is passed alongside user id 3. The list is expected to settle at
        // 7 rows for this user.
        activity_userv3 activity = Robolectric.buildActivity(activity_userv3.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view_search_fragment);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(7, list.getAdapter().getItemCount());

        // pulled to refresh and scrolled before the reload arrives, the list stays whole
        TestSupport.pullToRefresh(activity.findViewById(R.id.swipe_refreshl_search_fragment));
        // The scroll happens while the refresh is still pending. The wait below passes only once
        // the count is exactly 7 again.
        list.scrollBy(0, 2000);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 7);
    }

    /** A stand-in whose "my videos" pages are the given replies, in order. */
    private static MockWebServer pages(MockResponse... replies) throws Exception {
        return TestSupport.startMock(request -> {
            // A path such as "/video/by/me/1/1/..." splits into "", "video", "by", "me", "1", ...,
            // so index 4 is the page number. Page 1 gets replies[1], and any page past the given
            // replies gets an empty list.
            int page = Integer.parseInt(request.getPath().split("/")[4]);
            return page < replies.length ? replies[page] : page(0);
        });
    }

    private static MockResponse page(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            // Ids and titles run from 1 to count, all owned by user 1. For example, page(2) gives
            // [{"id":1,"title":"v1","userid":1},{"id":2,"title":"v2","userid":1}], and page(0)
            // gives [].
            json.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"v").append(i).append("\",\"userid\":1}");
        }
        return new MockResponse().setBody(json.append("]").toString());
    }

    private static void scrollToEnd(RecyclerView list) {
        // Moving up first leaves room for the long downward scroll to actually move the list.
        // RecyclerView reports a scroll only when it moves, and a list already at its end would
        // otherwise not move.
        list.scrollBy(0, -500);
        list.scrollBy(0, 100000);
    }

    @Test
    public void scrollingToTheEndPagesWithAdSlotsSpacedAcrossPages() throws Exception {
        MockWebServer mock = pages(page(5), page(5));
        RecyclerView list = myPosts().findViewById(R.id.recycler_view_search_fragment);
        assertEquals(5, titles(list).size());

        scrollToEnd(list);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 5);
        // Ad spacing carries across pages. After five rows from page 0 the ad falls after the
        // third video of page 1 (v1 v2 v3 ad), not at the start of that page.
        assertEquals(List.of("v1", "v2", "v3", "v4", "v5", "v1", "v2", "v3", "ad", "v4", "v5"), titles(list));
        // Requests arrive in order: page 0 first, then page 1, both for user 1, which matches the
        // stored ID_USER.
        assertEquals("/video/by/me/0/1/YOUR_API_KEY/YOUR_APP_KEY/", mock.takeRequest().getPath());
        assertEquals("/video/by/me/1/1/YOUR_API_KEY/YOUR_APP_KEY/", mock.takeRequest().getPath());
        mock.shutdown();
    }

    private static void assertScrollingStopsAfter(MockResponse secondPage) throws Exception {
        MockWebServer mock = pages(page(5), secondPage);
        ActivitymyPost activity = myPosts();
        RecyclerView list = activity.findViewById(R.id.recycler_view_search_fragment);
        View loading = activity.findViewById(R.id.linear_layout_load_search_fragment);
        titles(list);
        scrollToEnd(list);
        // The wait ends once the second page has been handled, whether that page was empty or
        // failed.
        TestSupport.idleUntil(() -> loading.getVisibility() == View.GONE);

        // The loading view is checked right after this scroll with no idling. The request count
        // must stay at two (pages 0 and 1), so no third page is requested, and the five rows from
        // page 0 stay as they were.
        scrollToEnd(list);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(2, mock.getRequestCount());
        assertEquals(5, list.getAdapter().getItemCount());
        mock.shutdown();
    }

    @Test
    public void anEmptyPageEndsPagingOnScroll() throws Exception {
        assertScrollingStopsAfter(page(0));
    }

    @Test
    public void aFailedPageEndsPagingOnScroll() throws Exception {
        assertScrollingStopsAfter(new MockResponse().setBody("not a list"));
        // Each call starts its own server and activity, so both failures are checked from a fresh
        // list: one with a body that is not a JSON list, one with HTTP 500.
        assertScrollingStopsAfter(new MockResponse().setResponseCode(500));
    }
}
