/*
 * Exercises the profile page of the main screen and the screens it leads to: login, profile
 * editing, settings, the policy page, and the rows that start other activities. Tests seed
 * PreferenceStore keys such as LOGGED and ID_USER before building activities. They then click
 * through the screens and poll with TestSupport.idleUntil until replies from the inherited server
 * change the views. Each screen is a separately built Robolectric activity, so results from
 * screens started for a result are handed back to the main activity with receiveResult. Failure
 * cases stop the server or install a MockWebServer. settle() waits in real time, giving a request
 * that should not be sent, or whose reply should be dropped, a chance to show an effect.
 */
package com.pribetix.toktokhit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.StandInTest;
import com.pribetix.toktokhit.TestSupport;
import com.pribetix.toktokhit.data.PreferenceStore;
import com.pribetix.toktokhit.ui.Activities.ActivitymyPost;
import com.pribetix.toktokhit.ui.Activities.DownloadList;
import com.pribetix.toktokhit.ui.Activities.EditActivity;
import com.pribetix.toktokhit.ui.Activities.FollowersActivity;
import com.pribetix.toktokhit.ui.Activities.LoginActivity;
import com.pribetix.toktokhit.ui.Activities.MainActivity;
import com.pribetix.toktokhit.ui.Activities.PolicyActivity;
import com.pribetix.toktokhit.ui.Activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The inherited server field answers the screens' requests; some tests stop or replace it to
 * produce failures.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends StandInTest {
    /**
     * Created anew in setUp for each test; it is used both to seed state and to read back what the
     * screens stored.
     */
    private PreferenceStore prefs;

    @Before
    public void setUp() {
        prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
    }

    /**
     * Page 3 of the pager is the profile page. Nothing is idled here, so callers poll for the
     * loaded values.
     */
    private static MainActivity showProfile() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen (or the address) that a click on the row opens. */
    private static String opens(MainActivity main, int row) {
        // Each call removes the started intent, so consecutive calls see only the intent from
        // their own row.
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // An intent without a component is implicit, so its data URI is returned instead of a
        // class name.
        return intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    /** Gives a wrongly sent request time to be answered. */
    private static void settle() throws InterruptedException {
        // The real sleep lets a background request complete, and idling then delivers any callback
        // it posted. idleUntil cannot be used here because the expected outcome is that nothing
        // changes.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aUserLogsInSeesTheProfileEditsItAndLogsOut() throws InterruptedException {
        MainActivity main = showProfile();
        // While logged out, the login container is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.container_login).getVisibility());
        // The update notice is filled in asynchronously, so the test polls for it before checking
        // the notification icon.
        TestSupport.idleUntil(() -> text(main, R.id.tv_new_version_available).equals("Update 1.1"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageview_notification_icon).getVisibility());

        main.findViewById(R.id.rl_login).performClick();
        // The intent is kept for two uses: building LoginActivity and later handing its result
        // back to the main activity.
        Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        type(login, R.id.edit_text_login_name, "Alice Martin");
        type(login, R.id.edit_text_login_username, "alice");
        type(login, R.id.edit_text_login_password, "alice123");
        login.findViewById(R.id.button_login).performClick();
        // Login finishes only once it has succeeded; the preference values checked below are
        // written as part of that.
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("TRUE", prefs.getString("LOGGED"));
        assertEquals("1", prefs.getString("ID_USER"));
        assertEquals("alice", prefs.getString("USERN_USER"));
        assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f90", prefs.getString("TOKEN_USER"));

        // Results are not passed automatically between separately built Robolectric activities, so
        // RESULT_OK is delivered by hand, which makes the profile load.
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> text(main, R.id.tv_follower_count).equals("3"));
        assertEquals("Alice Martin", text(main, R.id.tv_usernmae));
        assertEquals("2", text(main, R.id.tv_following_count));
        assertEquals("alice@example.com", text(main, R.id.tv_user_biodata));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ln_verified).getVisibility());

        main.findViewById(R.id.ll_edit_profile).performClick();
        Intent editIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editIntent).setup().get();
        assertEquals("Alice Martin", text(edit, R.id.edit_text_edit_name));
        // A single space must count as a missing name, so whitespace-only input is rejected the
        // same way as empty input.
        type(edit, R.id.edit_text_edit_name, " ");
        edit.findViewById(R.id.button_edit_save).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        // Waiting in real time shows that no save went through and the screen stayed open.
        settle();
        assertFalse(edit.isFinishing());
        // Waiting until the loaded email appears ensures the values typed next are not overwritten
        // when the load fills in the fields.
        TestSupport.idleUntil(() -> text(edit, R.id.edit_text_edit_email).equals("alice@example.com"));
        type(edit, R.id.edit_text_edit_name, "Alice Martin");
        type(edit, R.id.edit_text_edit_email, "am@example.com");
        type(edit, R.id.edit_text_edit_facebook, "https://facebook.com/am");
        type(edit, R.id.edit_text_edit_twitter, "@am");
        type(edit, R.id.edit_text_edit_instagram, "am.gram");
        edit.findViewById(R.id.button_edit_save).performClick();
        TestSupport.idleUntil(edit::isFinishing);
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, null);

        // A second edit screen reads the profile again, so its fields show what the first save
        // actually stored.
        main.findViewById(R.id.ll_edit_profile).performClick();
        Intent againIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        EditActivity again = Robolectric.buildActivity(EditActivity.class, againIntent).setup().get();
        TestSupport.idleUntil(() -> text(again, R.id.edit_text_edit_instagram).equals("am.gram"));
        assertEquals("am@example.com", text(again, R.id.edit_text_edit_email));
        assertEquals("https://facebook.com/am", text(again, R.id.edit_text_edit_facebook));
        assertEquals("@am", text(again, R.id.edit_text_edit_twitter));
        type(again, R.id.edit_text_edit_name, "Alice M.");
        again.findViewById(R.id.button_edit_save).performClick();
        TestSupport.idleUntil(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        shadowOf(main).receiveResult(againIntent, Activity.RESULT_OK, null);
        // The name is expected to be shown as soon as the result arrives; the bio-data view is
        // polled because it updates asynchronously.
        assertEquals("Alice M.", text(main, R.id.tv_usernmae));
        TestSupport.idleUntil(() -> text(main, R.id.tv_user_biodata).equals("am@example.com"));

        // Each row is clicked on the logged-in profile. The rating row and the version row both
        // open the same address instead of a screen.
        assertEquals(FollowersActivity.class.getName(), opens(main, R.id.ll_folower));
        assertEquals(FollowersActivity.class.getName(), opens(main, R.id.ll_following));
        assertEquals(ActivitymyPost.class.getName(), opens(main, R.id.ll_my_post));
        assertEquals(DownloadList.class.getName(), opens(main, R.id.ll_my_download));
        assertEquals(SettingsActivity.class.getName(), opens(main, R.id.ll_setting));
        assertEquals(PolicyActivity.class.getName(), opens(main, R.id.ll_provacy_policy));
        assertEquals("market://details?id=com.pribetix.toktokhit", opens(main, R.id.ll_rating));
        assertEquals("market://details?id=com.pribetix.toktokhit", opens(main, R.id.ll_check_version));

        // Logging out empties LOGGED and TOKEN_USER, shows the login container again, and confirms
        // with a toast.
        main.findViewById(R.id.ll_exit).performClick();
        assertEquals("", prefs.getString("LOGGED"));
        assertEquals("", prefs.getString("TOKEN_USER"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.container_login).getVisibility());
        assertEquals("You are logged out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedProfileLoadShowsRetryWhichReloads() {
        // Seeding a logged-in user 3 makes the profile load at start-up. The picture URL is built
        // from the server before it is stopped, and the stop makes the load fail.
        prefs.setString("LOGGED", "TRUE");
        prefs.setString("ID_USER", "3");
        prefs.setString("IMAGE_USER", server.baseUrl() + "files/user/3.png");
        server.stop();
        MainActivity main = showProfile();
        // The snackbar's action view exists only after the failure is reported, so its appearance
        // is the signal to wait for.
        TestSupport.idleUntil(() -> main.findViewById(R.id.snackbar_action) != null);
        assertEquals("No internet connection", text(main, R.id.snackbar_text));
        // An EditActivity for the same user, built while the server is down, must report the same
        // failure as a toast.
        Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("id", 3)).setup();
        TestSupport.idleUntil(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast()));

        server = TestSupport.startServer();
        // The snackbar's retry reloads from the new server; a follower count of 1 marks a
        // successful load for user 3.
        main.findViewById(R.id.snackbar_action).performClick();
        TestSupport.idleUntil(() -> text(main, R.id.tv_follower_count).equals("1"));
    }

    @Test
    public void aUserWithoutAPictureSeesTheirProfile() {
        prefs.setString("LOGGED", "TRUE");
        prefs.setString("ID_USER", "3");
        // An empty IMAGE_USER must not stop the profile from loading.
        prefs.setString("IMAGE_USER", "");
        MainActivity main = showProfile();
        TestSupport.idleUntil(() -> text(main, R.id.tv_follower_count).equals("1"));
    }

    @Test
    public void aProfileReplyArrivingAfterTheAppIsClosedIsDropped() throws Exception {
        prefs.setString("LOGGED", "TRUE");
        prefs.setString("ID_USER", "3");
        prefs.setString("IMAGE_USER", server.baseUrl() + "files/user/3.png");
        // Every request to this mock is answered with status 500.
        MockWebServer mock = TestSupport.startMock(request -> new MockResponse().setResponseCode(500));
        // an error reply, then no connection at all
        for (int round = 0; round < 2; round++) {
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            ((ViewPager) app.get().findViewById(R.id.viewpager)).setCurrentItem(3);
            // The activity is torn down right after the page switch, so any reply arrives after
            // destroy. The test has no assertions, so it checks only that handling the late reply
            // raises nothing.
            app.pause().stop().destroy();
            settle();
            // Shutting the mock down inside the loop leaves the second round with no server to
            // connect to.
            mock.shutdown();
        }
    }

    @Test
    public void loginRefusesAnEmptyFieldAndShowsTheServersRefusal() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_text_login_username, "alice");
        type(login, R.id.edit_text_login_password, "alice123");
        login.findViewById(R.id.button_login).performClick();
        // The name field is still empty, so the check fails locally and the screen must stay open.
        assertEquals("Please fill in your name, username and password", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(login.isFinishing());

        type(login, R.id.edit_text_login_name, "Alice");
        // With every field filled, the refusal comes from the server reply; nothing is stored in
        // LOGGED and the screen stays open.
        type(login, R.id.edit_text_login_password, "wrong");
        login.findViewById(R.id.button_login).performClick();
        TestSupport.idleUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", prefs.getString("LOGGED"));
    }

    @Test
    public void settingsMarksTheChosenLanguageAndStoresANewChoice() {
        // LANGUAGE_DEFAULT holds a 1-based position: "2" marks row index 1, and clicking index 2
        // later stores "3".
        prefs.setString("LANGUAGE_DEFAULT", "2");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.list_view_languages);
        TestSupport.idleUntil(() -> list.getChildCount() == 3);
        assertEquals("Arabic", ((TextView) list.getChildAt(1)).getText().toString());
        assertTrue(((Checkable) list.getChildAt(1)).isChecked());

        // After the click and idling, the check mark moves from row 1 to row 2.
        shadowOf(list).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", prefs.getString("LANGUAGE_DEFAULT"));
        assertTrue(((Checkable) list.getChildAt(2)).isChecked());
        assertFalse(((Checkable) list.getChildAt(1)).isChecked());
    }

    @Test
    public void policyShowsThePolicyAndGoesBack() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertTrue(text(policy, R.id.text_view_policy).startsWith("This app shows short videos"));
        Toolbar toolbar = policy.findViewById(R.id.toolbar_policy);
        assertEquals("Privacy policy", toolbar.getTitle().toString());
        // The navigation button is found by type among the toolbar's children and clicked; this
        // must finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(policy.isFinishing());
    }
}
