/*
 * Drives the buttons of a video list row against a fresh local ApiServer for each test. Share
 * buttons must download the video into the app's files under videos/<id>.mp4, hand it out through
 * the FileProvider with read permission, and record it in DownloadsStore. The tests also cover the
 * chooser, refusing overlapping shares, a failed download, the favourite box and the owner link.
 * Each test waits on the main looper with TestSupport.idleUntil, because replies and downloads
 * finish off the main thread.
 */
package com.pribetix.toktokhit.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.like.LikeButton;
import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.StandInTest;
import com.pribetix.toktokhit.TestSupport;
import com.pribetix.toktokhit.data.DownloadsStore;
import com.pribetix.toktokhit.data.FavoritesStore;
import com.pribetix.toktokhit.ui.Activities.DownloadList;
import com.pribetix.toktokhit.ui.Activities.MainActivity;
import com.pribetix.toktokhit.ui.Activities.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoListAdapter2Test extends StandInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the files folder of the first test that shared; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, hence setAccessible and get(null); clearing it makes
        // the next share rebuild the roots from this test's files folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The search "paris" lists videos 23, 14 and 5. */
    private static SearchActivity searchParis() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", "paris");
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static View firstRow(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Row 0 exists only once the search reply is bound; idleUntil fails after ten seconds.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static Intent nextStarted(Activity activity) {
        // A one-slot array is used because the lambda may capture only effectively final locals.
        // getNextStartedActivity removes the intent it returns, so the intent is kept on the first
        // hit.
        Intent[] started = new Intent[1];
        TestSupport.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void sharingDownloadsTheVideoSendsItToTheAppAndListsItUnderDownloads() {
        SearchActivity activity = searchParis();
        // The first row is video 23.
        firstRow(activity, R.id.recycler_view_search_fragment).findViewById(R.id.like_button_facebook).performClick();

        Intent sent = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        assertEquals("video/*", sent.getType());
        // Without this flag the receiving app could not open the content URI.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.pribetix.toktokhit.fileprovider/files/videos/23.mp4", uri.toString());
        // The test expects video 23's saved file to be 4096 + 16 × 23 + 32 = 4496 bytes long.
        assertEquals(4096 + 16 * 23 + 32, new File(app.getFilesDir(), "videos/23.mp4").length());

        // from the downloads list the kept file is shared, with no server
        server.stop();
        // DownloadList reads the record that the share left in DownloadsStore, so it shows one
        // row.
        DownloadList downloads = Robolectric.buildActivity(DownloadList.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.recycle_view_home_download);
        assertEquals(1, list.getAdapter().getItemCount());
        firstRow(downloads, R.id.recycle_view_home_download).findViewById(R.id.like_button_whatsapp).performClick();
        sent = nextStarted(downloads);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing a kept file again adds no second record.
        assertEquals(1, new DownloadsStore(app).getAll().size());
    }

    @Test
    public void allAppsUnlikesItsButtonAndOffersAChooser() {
        SearchActivity activity = searchParis();
        LikeButton allApps = firstRow(activity, R.id.recycler_view_search_fragment).findViewById(R.id.like_button_all_apps);
        allApps.performClick();

        // The button is unliked at once, before any chooser is shown.
        assertFalse(allApps.isLiked());
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // With no package on the inner SEND intent, the user picks the target.
        assertNull(send.getPackage());
    }

    @Test
    public void aVideoBeingSharedRefusesAnotherShareUntilItIsDone() {
        SearchActivity activity = searchParis();
        View row = firstRow(activity, R.id.recycler_view_search_fragment);
        row.findViewById(R.id.like_button_whatsapp).performClick();
        // the same one-shot task again, then another button's task: both refused
        row.findViewById(R.id.like_button_whatsapp).performClick();
        row.findViewById(R.id.like_button_instagram).performClick();

        // Only the first click's share starts.
        assertEquals("com.whatsapp", nextStarted(activity).getPackage());
        // Idling once more gives any late share the chance to start before the test asserts that
        // none did.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // once done, the rebound row shares again
        firstRow(activity, R.id.recycler_view_search_fragment).findViewById(R.id.like_button_whatsapp).performClick();
        assertEquals("com.whatsapp", nextStarted(activity).getPackage());
    }

    @Test
    public void aFailedDownloadShowsAMessageAndSharesNothing() {
        SearchActivity activity = searchParis();
        View row = firstRow(activity, R.id.recycler_view_search_fragment);
        // Stopped after the row is bound, so the list is shown but the video download cannot
        // connect.
        server.stop();
        row.findViewById(R.id.like_button_facebook).performClick();

        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No partial file is left in the videos folder.
        assertFalse(new File(app.getFilesDir(), "videos/23.mp4").exists());
    }

    @Test
    public void aFavouriteToggledOnShowsOnTheFavoritesPageAndOffLeavesIt() {
        // The home page's video list uses the same list id as the search results, so firstRow
        // works here too.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View favorite = firstRow(activity, R.id.recycler_view_search_fragment).findViewById(R.id.check_box_favorite);
        favorite.performClick();

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling runs the page switch and the favourites list's update before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycle_view_home_favorite)).getAdapter().getItemCount());
        // The home list's first row is video 25, so that is the id stored.
        assertEquals(Integer.valueOf(25), new FavoritesStore(app).getAll().get(0).getId());

        // Clicking the same box again removes the entry rather than storing it twice.
        favorite.performClick();
        assertTrue(new FavoritesStore(app).getAll().isEmpty());
    }

    @Test
    public void theOwnerOpensTheirPage() {
        SearchActivity activity = searchParis();
        firstRow(activity, R.id.recycler_view_search_fragment).findViewById(R.id.text_view_video_owner).performClick();

        Intent intent = nextStarted(activity);
        // The owner's id, name and picture travel as extras of this intent.
        assertEquals("com.pribetix.toktokhit.ui.Activities.activity_userv3", intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("id", 0));
        assertEquals("Chloé Dubois", intent.getStringExtra("name"));
        // Only the end is compared, which leaves the host and port of the per-test server out of
        // the check.
        assertTrue(intent.getStringExtra("image").endsWith("files/user/3.png"));
    }
}
