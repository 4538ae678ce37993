/*
 * Covers the followers list and the two user screens, UserActivity and activity_userv3. The tests
 * include follow toggling, copying the user id, the photo dialog or popup, and the count
 * formatting shared by three classes. A helper seeds PreferenceStore with a logged-in user 2, and
 * userIntent builds the extras that both user screens read. togglesFollow and
 * showsTheTabsAndAVideoRow are run on both screens, holding them to the same follow and layout
 * behaviour. Replies come from the inherited server unless a test installs its own MockWebServer.
 */
package com.pribetix.toktokhit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.StandInTest;
import com.pribetix.toktokhit.TestSupport;
import com.pribetix.toktokhit.data.PreferenceStore;
import com.pribetix.toktokhit.ui.Activities.FollowersActivity;
import com.pribetix.toktokhit.ui.Activities.LoginActivity;
import com.pribetix.toktokhit.ui.Activities.UserActivity;
import com.pribetix.toktokhit.ui.Activities.activity_userv3;
import com.pribetix.toktokhit.ui.fragement.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest extends StandInTest {

    /**
     * Only preference keys are written, with no login request, so screens treat user 2 as logged
     * in from their first load.
     */
    private static void logInAsBilal() {
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.setString("LOGGED", "TRUE");
        prefs.setString("ID_USER", "2");
        prefs.setString("TOKEN_USER", "b2c3d4e5f60718293a4b5c6d7e8f90a1");
    }

    private static Intent userIntent(Class<?> screen, int id, String name) {
        // An empty image extra means the screens start without a picture URL.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id).putExtra("name", name).putExtra("image", "");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Unfollow (202) then follow (200), each moving the count by one. */
    private static void togglesFollow(Activity activity) {
        Button follow = activity.findViewById(R.id.button_follow_user_activity);
        // The screen starts out following (the button reads UnFollow) with 3 followers. Waiting
        // for isEnabled as well makes sure the first click does not land on a disabled button.
        TestSupport.idleUntil(() -> follow.isEnabled() && follow.getText().toString().equals("UnFollow"));
        assertEquals("3", text(activity, R.id.text_view_followers_count_user_activity));
        follow.performClick();
        // The count drops from 3 to 2 after unfollowing and returns to 3 after following again;
        // the label change shows the reply was handled.
        TestSupport.idleUntil(() -> follow.getText().toString().equals("Follow"));
        assertEquals("2", text(activity, R.id.text_view_followers_count_user_activity));
        follow.performClick();
        TestSupport.idleUntil(() -> follow.getText().toString().equals("UnFollow"));
        assertEquals("3", text(activity, R.id.text_view_followers_count_user_activity));
    }

    /** On the default screen the tab strip and the first video row get a height. */
    private static void showsTheTabsAndAVideoRow(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_search_fragment);
        // A height above zero shows the row was measured and laid out, not merely attached.
        TestSupport.idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        assertTrue(activity.findViewById(R.id.tab_layout_user_video).getHeight() > 0);
    }

    @Test
    public void aFollowingsRowOpensTheUserWhoIsUnfollowedAndFollowedAgain() {
        logInAsBilal();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowersActivity.class)
                .putExtra("id", 2).putExtra("title", "Followings").putExtra("followerSize", 0);
        FollowersActivity list = Robolectric.buildActivity(FollowersActivity.class, intent).setup().get();
        assertEquals("Followings", ((Toolbar) list.findViewById(R.id.toolbar_followers)).getTitle().toString());
        RecyclerView rows = list.findViewById(R.id.recycler_view_followers);
        // The followings list for user 2 is expected to hold exactly one row.
        TestSupport.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("alice", ((TextView) rows.getChildAt(0).findViewById(R.id.text_view_follow_itme_label)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.relative_layout_subscribte_item).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), opened.getComponent().getClassName());

        // The started intent is reused to build the screen, so it receives the extras set by the
        // row click.
        UserActivity user = Robolectric.buildActivity(UserActivity.class, opened).setup().get();
        assertEquals("1", text(user, R.id.text_view_id_user));
        assertEquals("Alice Martin", text(user, R.id.text_view_profile_user_activity));
        togglesFollow(user);
        assertEquals("alice@example.com", text(user, R.id.textview_biouser));
        assertEquals(View.VISIBLE, user.findViewById(R.id.image_view_status_verified).getVisibility());
        assertEquals(2, ((TabLayout) user.findViewById(R.id.tab_layout_user_video)).getTabCount());
        showsTheTabsAndAVideoRow(user);

        // Copying puts the id text "1" into the primary clip and confirms with a toast.
        user.findViewById(R.id.copy_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) user.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ID Copied !!", ShadowToast.getTextOfLatestToast());

        user.findViewById(R.id.image_view_profile_user_activity).performClick();
        // UserActivity shows the photo in a Dialog closed with ib_close; activity_userv3 uses a
        // PopupWindow instead, checked in a later test.
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo.isShowing());
        photo.findViewById(R.id.ib_close).performClick();
        assertFalse(photo.isShowing());

        user.findViewById(R.id.linear_layout_followers).performClick();
        Intent followers = shadowOf(user).getNextStartedActivity();
        assertEquals(FollowersActivity.class.getName(), followers.getComponent().getClassName());
        assertEquals("Followers", followers.getStringExtra("title"));
        // The followers intent carries id 1 of the displayed user, not id 2 of the logged-in user.
        assertEquals(1, followers.getIntExtra("id", 0));
    }

    @Test
    public void aFollowerWithoutPicturesIsListed() throws Exception {
        // Empty image and thum strings must still let the row bind; the mock answers every request
        // with this single follower.
        MockWebServer mock = TestSupport.startMock(request ->
                new MockResponse().setBody("[{\"id\":5,\"name\":\"Eve\",\"image\":\"\",\"thum\":\"\",\"label\":\"eve\"}]"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowersActivity.class)
                .putExtra("id", 2).putExtra("title", "Followers");
        RecyclerView rows = Robolectric.buildActivity(FollowersActivity.class, intent).setup().get().findViewById(R.id.recycler_view_followers);
        TestSupport.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("eve", ((TextView) rows.getChildAt(0).findViewById(R.id.text_view_follow_itme_label)).getText().toString());
        mock.shutdown();
    }

    @Test
    public void loggedOutFollowOpensLogin() {
        UserActivity user = Robolectric.buildActivity(UserActivity.class, userIntent(UserActivity.class, 1, "Alice Martin")).setup().get();
        // Without the login helper LOGGED is unset. Waiting for the count ensures the screen has
        // loaded before the click.
        TestSupport.idleUntil(() -> text(user, R.id.text_view_followers_count_user_activity).equals("3"));
        user.findViewById(R.id.button_follow_user_activity).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSecondUserScreenShowsTheFacebookLinkThePhotoPopupAndCloses() {
        logInAsBilal();
        activity_userv3 user = Robolectric.buildActivity(activity_userv3.class, userIntent(activity_userv3.class, 1, "Alice Martin")).setup().get();
        togglesFollow(user);
        showsTheTabsAndAVideoRow(user);
        assertEquals("alice@example.com", text(user, R.id.textview_biouser));
        assertEquals(View.VISIBLE, user.findViewById(R.id.ll_gender).getVisibility());
        // For user 1, ll_gender is shown with a profile link in tv_gender; for user 4 below, it
        // stays hidden.
        assertEquals("https://www.facebook.com/alice.martin.demo", text(user, R.id.tv_gender));

        user.findViewById(R.id.image_view_profile_user_activity).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Clicking the popup's content view dismisses it.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());

        user.findViewById(R.id.im_exit).performClick();
        assertTrue(user.isFinishing());

        activity_userv3 dan = Robolectric.buildActivity(activity_userv3.class, userIntent(activity_userv3.class, 4, "Dan Lee")).setup().get();
        // The follow button becoming enabled signals that user 4's screen has finished loading.
        TestSupport.idleUntil(() -> dan.findViewById(R.id.button_follow_user_activity).isEnabled());
        assertEquals(View.GONE, dan.findViewById(R.id.ll_gender).getVisibility());
    }

    @Test
    public void countsAreShortenedTruncatingToOneDecimal() {
        // The expected strings imply truncation, not rounding, to one decimal, with a trailing .0
        // dropped. For example, 1999 gives "1.9k", 999999 gives "999k" rather than "1M", and
        // Long.MAX_VALUE (about 9.22×10^18) gives "9.2E". The minus sign is kept for negatives,
        // including Long.MIN_VALUE.
        long[] counts = {999, 1000, 1500, 1999, 15000, 999999, 1000000, -1500, Long.MAX_VALUE, Long.MIN_VALUE};
        String[] shown = {"999", "1k", "1.5k", "1.9k", "15k", "999k", "1M", "-1.5k", "9.2E", "-9.2E"};
        for (int i = 0; i < counts.length; i++) {
            // All three formatters, in ProfileFragment, UserActivity and activity_userv3, must
            // give the same string for every value.
            assertEquals(shown[i], ProfileFragment.format(counts[i]));
            assertEquals(shown[i], UserActivity.format(counts[i]));
            assertEquals(shown[i], activity_userv3.formatCount(counts[i]));
        }
    }
}
