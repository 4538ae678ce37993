/*
 * Creates six files in the statuses folder under Robolectric's external storage, then opens
 * MainActivity and moves the home page's pager to its third page. The media grid there must show
 * three items in two columns, with the video marker visible on exactly one.
 */
package com.pribetix.toktokhit.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.ui.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppStatusTest {

    @Test
    public void onlyJpgGifAndMp4StatusesShowOnTheWSaverPage() throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // The files exist before MainActivity is built, so the page finds them on its first scan.
        statuses.mkdirs();
        // d.txt and .nomedia must be skipped. Given the test's name, the count of three also
        // leaves out e.JPG with its upper-case extension.
        for (String name : new String[] {"a.mp4", "b.jpg", "c.gif", "d.txt", "e.JPG", ".nomedia"}) {
            new File(statuses, name).createNewFile();
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home page's own pager sits beside its tab strip
        View home = (View) activity.findViewById(R.id.result_tabs).getParent();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling runs the page switch and the grid's layout, so the adapter and child views are
        // ready to count.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.recyclerViewMedia);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // All three items are laid out as child views, so the loop below checks every item, not
        // just those that fit on screen.
        assertEquals(3, grid.getChildCount());
        int videos = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.text_view_item_media_video).getVisibility() == View.VISIBLE) {
                videos++;
            }
        }
        // Only one video is expected, which matches a.mp4 being the single .mp4 file created.
        assertEquals(1, videos);
    }
}
