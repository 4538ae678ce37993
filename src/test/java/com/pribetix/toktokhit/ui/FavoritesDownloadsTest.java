/*
 * Checks the favourites page of the main screen and the DownloadList screen against data written
 * to FavoritesStore, DownloadsStore and PreferenceStore before each activity is built. The videos
 * helper creates numbered Video records that point into the app's files directory; their first
 * entries can be left without a file. The favourites tests switch the pager to page 2 and idle the
 * main looper before reading the list. They cover the empty image, ad slots inserted after every
 * eighth video and kept at that count on a second visit, and a subscriber who gets no slots. The
 * downloads tests check that entries whose file is gone leave both the list and the store, and
 * that the back button finishes with the back_enter animation.
 */
package com.pribetix.toktokhit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.data.DownloadsStore;
import com.pribetix.toktokhit.data.FavoritesStore;
import com.pribetix.toktokhit.data.PreferenceStore;
import com.pribetix.toktokhit.model.Video;
import com.pribetix.toktokhit.ui.Activities.DownloadList;
import com.pribetix.toktokhit.ui.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDownloadsTest {

    /**
     * Returns count videos with ids 1..count and titles "Video 1".., each pointing at v<i>.mp4 in
     * folder. Files are created only for i >= missing, so videos(3, dir, 1) leaves v0.mp4 absent
     * and creates v1.mp4 and v2.mp4.
     */
    private static List<Video> videos(int count, File folder, int missing) throws Exception {
        List<Video> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Video video = new Video();
            video.setId(i + 1);
            video.setTitle("Video " + (i + 1));
            video.setType("video");
            File file = new File(folder, "v" + i + ".mp4");
            if (i >= missing) {
                // An empty file is enough, because the downloads test keys on whether the file
                // exists.
                file.createNewFile();
            }
            video.setLocalVideoPath(file.getPath());
            list.add(video);
        }
        return list;
    }

    /** Starts the app and opens the favourites page; returns its list. */
    private static RecyclerView showFavorites(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling the main looper lets the page switch and the list binding run before the caller
        // reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recycle_view_home_favorite);
    }

    @Test
    public void favouritesShowOnTheirPage() throws Exception {
        // Favourites are saved before the activity is built, so the page's first load already sees
        // them.
        new FavoritesStore(RuntimeEnvironment.getApplication()).saveAll(videos(2, RuntimeEnvironment.getApplication().getFilesDir(), 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = showFavorites(activity);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imageView_empty_favorite).getVisibility());
        // A positive child count shows the rows were actually laid out, not just counted by the
        // adapter.
        assertTrue(list.getChildCount() > 0);
    }

    @Test
    public void noFavouritesShowTheEmptyImage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = showFavorites(activity);

        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView_empty_favorite).getVisibility());
    }

    @Test
    public void anAdSlotFollowsEveryEighthFavouriteEachTimeThePageShows() throws Exception {
        new FavoritesStore(RuntimeEnvironment.getApplication()).saveAll(videos(17, RuntimeEnvironment.getApplication().getFilesDir(), 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = showFavorites(activity);
        // 17 videos plus 2 ad slots: positions 0–7 hold videos 1–8, position 8 is a slot,
        // positions 9–16 hold videos 9–16, position 17 is a slot, and position 18 holds video 17.
        assertEquals(19, list.getAdapter().getItemCount());
        // The view type at position 0 is taken as the video type for the comparisons that follow.
        int video = list.getAdapter().getItemViewType(0);
        assertEquals(video, list.getAdapter().getItemViewType(7));
        assertNotEquals(video, list.getAdapter().getItemViewType(8));
        assertNotEquals(video, list.getAdapter().getItemViewType(17));
        assertEquals(video, list.getAdapter().getItemViewType(18));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0);
        list = showFavorites(activity);
        assertEquals(19, list.getAdapter().getItemCount());
    }

    @Test
    public void subscribersGetNoAdSlots() throws Exception {
        // Setting "SUBSCRIBED" to "TRUE" before the activity exists turns the ad slots off, so the
        // count is the bare 17.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setString("SUBSCRIBED", "TRUE");
        new FavoritesStore(RuntimeEnvironment.getApplication()).saveAll(videos(17, RuntimeEnvironment.getApplication().getFilesDir(), 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(17, showFavorites(activity).getAdapter().getItemCount());
    }

    @Test
    public void downloadsWhoseFileIsGoneDropOutOfListAndStore() throws Exception {
        DownloadsStore store = new DownloadsStore(RuntimeEnvironment.getApplication());
        // With missing = 1, the first of the three videos has no file on disk.
        store.saveAll(videos(3, RuntimeEnvironment.getApplication().getFilesDir(), 1));
        DownloadList activity = Robolectric.buildActivity(DownloadList.class).setup().get();
        // Idling lets the load and the store rewrite finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycle_view_home_download);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.imageView_empty_download).getVisibility());
        assertTrue(list.getChildCount() > 0);
        // The store is rewritten as well: two entries remain, and the first of them is the second
        // video.
        assertEquals(2, store.getAll().size());
        assertEquals("Video 2", store.getAll().get(0).getTitle());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // Finishing must also set back_enter as the enter transition.
        assertEquals(R.anim.back_enter, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void noDownloadsShowTheEmptyImage() {
        DownloadList activity = Robolectric.buildActivity(DownloadList.class).setup().get();

        // With an empty store, the hidden list and the visible empty image are already in place
        // right after setup, without idling the looper.
        assertEquals(View.GONE, activity.findViewById(R.id.recycle_view_home_download).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView_empty_download).getVisibility());
    }
}
