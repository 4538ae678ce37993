/*
 * Shows another user's profile screen, started with that user's id, name and image URL as intent
 * extras. onCreate finds the views, sets up the single Status tab, wires click listeners and shows
 * the passed-in data, then asks the server for the rest: counts, verified flag, bio, Facebook link
 * and follow state. The follower count from that reply is kept in followersNumber so toggleFollow
 * can add or subtract one locally after a follow call, without fetching the profile again.
 * formatCount shortens every count shown on screen.
 */
package com.pribetix.toktokhit.ui.Activities;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.pribetix.toktokhit.PhotoPopup;
import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.adapter.ProfilePagerAdapter;
import com.pribetix.toktokhit.api.ApiClient;
import com.pribetix.toktokhit.api.ApiService;
import com.pribetix.toktokhit.data.PreferenceStore;
import com.pribetix.toktokhit.model.ApiResponse;
import com.pribetix.toktokhit.model.Category;
import com.pribetix.toktokhit.model.User;
import com.pribetix.toktokhit.ui.fragement.VideoUserFragment;

import com.muddzdev.styleabletoast.StyleableToast;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class activity_userv3 extends AppCompatActivity {

    private List<User> followers = new ArrayList<>();
    /**
     * Maps each power of a thousand to its suffix; floorEntry in formatCount finds the largest key
     * not above the count.
     */
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();

    static {
        SUFFIXES.put(1_000L, "k");
        SUFFIXES.put(1_000_000L, "M");
        SUFFIXES.put(1_000_000_000L, "G");
        SUFFIXES.put(1_000_000_000_000L, "T");
        SUFFIXES.put(1_000_000_000_000_000L, "P");
        SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a count to at most one decimal and a suffix. For example, 1234 uses key 1000,
     * divides by 100 to get 12, and since 1.2 is not whole returns "1.2k". 15000 gives 150, which
     * is not under 100, so it returns "15k". 2000 gives 20, and 2.0 equals 2, so it returns "2k".
     * Values under 1000 are returned as they are, and negatives get a leading minus.
     */
    public static String formatCount(long count) {
        // Negating Long.MIN_VALUE overflows back to itself, so it is formatted as one more than
        // that.
        if (count == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (count < 0) return "-" + formatCount(-count);
        if (count < 1000) return Long.toString(count); //deal with easy case

        Map.Entry<Long, String> e = SUFFIXES.floorEntry(count);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // For counts of 1000 and above, truncated falls between 10 and 9999, so only values under
        // 100 (a leading part under 10) can show a decimal.
        long truncated = count / (divideBy / 10); //the number part of the output times 10
        // The decimal is kept only when the tenths digit is non-zero, which avoids output such as
        // "2.0k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


    private int userId;
    private String facebookUrl;
    private String userName;
    private String imageUrl;
    private CircleImageView profileImage;
    private LinearLayout facebookLayout;
    private LinearLayout followersLayout;
    private LinearLayout followingsLayout;
    private Dialog photoDialog;
    private ImageView closeButton;
    private TextView idText;
    private TextView nameText;


    /**
     * Fetches the profile fields for userId and writes each known field into its view. currentId
     * stays -1 when nobody is logged in; otherwise it is the stored user id, so the server can
     * report whether that user follows this profile.
     */
    private void loadUserInfo() {
        PreferenceStore sp = new PreferenceStore(getApplicationContext());
        Integer currentId = -1;
        if (sp.getString("LOGGED").toString().equals("TRUE")) {
            // While logged in, the follow button stays disabled until this request ends. Both
            // onFailure and the end of onResponse enable it again.
            followButton.setEnabled(false);
            currentId = Integer.parseInt(sp.getString("ID_USER"));
        }
        ApiClient.getClient()
                .create(ApiService.class)
                .getUser(userId, currentId)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                        followButton.setEnabled(true);
                        Snackbar bar = Snackbar.make(snackbarParent, getResources().getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE);
                        bar.setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadUserInfo();
                            }
                        });
                        bar.setActionTextColor(Color.RED);
                        View snackbarView = bar.getView();
                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);
                        bar.show();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // The response goes to ApiClient.handleResponse first, before the success
                        // check decides between the two branches below.
                        ApiClient.handleResponse(activity_userv3.this, response);
                        if (response.isSuccessful()) {
                            int i = 0;
                            // The body is a list of name/value pairs. Each entry is compared with
                            // every known name, and names that match none are ignored. Numeric
                            // values go through Integer.parseInt, so a non-numeric count throws.
                            while (i < response.body().getValues().size()) {

                                if (response.body().getValues().get(i).getName().equals("trusted")) {
                                    if (response.body().getValues().get(i).getValue().equals("true"))
                                        verifiedIcon.setVisibility(View.VISIBLE);
                                    else verifiedIcon.setVisibility(View.GONE);
                                }
                                if (response.body().getValues().get(i).getName().equals("followers")) {
                                    // The raw value is stored as well as shown, because
                                    // toggleFollow changes followersNumber and then formats it
                                    // again.
                                    followersNumber = Integer.parseInt(response.body().getValues().get(i).getValue());
                                    followersCount.setText(formatCount(followersNumber));
                                }
                                if (response.body().getValues().get(i).getName().equals("followings"))
                                    followingsCount.setText(formatCount(Integer.parseInt(response.body().getValues().get(i).getValue())));
                                if (response.body().getValues().get(i).getName().equals("status"))
                                    statusCount.setText(formatCount(Integer.parseInt(response.body().getValues().get(i).getValue())));
                                if (response.body().getValues().get(i).getName().equals("email"))
                                    ((TextView) findViewById(R.id.textview_biouser)).setText(response.body().getValues().get(i).getValue());
                                if (response.body().getValues().get(i).getName().equals("facebook")) {
                                    facebookUrl = response.body().getValues().get(i).getValue();
                                    // The Facebook row is made visible only for a non-empty http
                                    // or https value. Otherwise it keeps the visibility set in the
                                    // layout, while facebookUrl still holds the value received.
                                    if (facebookUrl != null && ! facebookUrl.isEmpty() && (facebookUrl.startsWith("http://") || facebookUrl.startsWith("https://"))) {
                                        facebookLayout.setVisibility(View.VISIBLE);
                                        facebookText.setText(response.body().getValues().get(i).getValue());
                                    }
                                }
                                if (response.body().getValues().get(i).getName().equals("follow")) {
                                    // The button text shows the action a tap will take, so
                                    // "UnFollow" means the logged-in user already follows this
                                    // profile.
                                    if (response.body().getValues().get(i).getValue().equals("true"))
                                        followButton.setText("UnFollow");
                                    else followButton.setText("Follow");
                                }
                                i++;
                            }
                        } else {
                            // An unsuccessful HTTP status gets the same retry snackbar as a
                            // network failure.
                            Snackbar bar = Snackbar.make(snackbarParent, getResources().getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE);
                            bar.setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadUserInfo();
                                }
                            });
                            bar.setActionTextColor(Color.RED);
                            View snackbarView = bar.getView();
                            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.YELLOW);
                            bar.show();
                        }
                        followButton.setEnabled(true);
                    }
                });
    }

    /**
     * Needs findViews to have run first, since every listener is set on a field that findViews
     * assigns.
     */
    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens a PhotoPopup with the same imageUrl that was loaded
                // into the avatar.
                new PhotoPopup(getApplicationContext(), R.layout.popup_photo_full, v, imageUrl, null);
            }
        });
        copyIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed id text (set from userId in bindUserData) to the clipboard
                // and confirms with a toast.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(idText.getText());
                StyleableToast.makeText(getApplicationContext(), "ID Copied !!", R.style.mytoast).show();
            }
        });
        followersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFollowers();
            }
        });
        followingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFollowings();
            }
        });
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFollow();
            }
        });
    }

    /**
     * Builds a full-screen dialog holding a zoomable PhotoView with the profile image, and the
     * dialog's own close icon dismisses it. This method sets up the dialog but does not show it.
     */
    private void setupPhotoDialog() {
        photoDialog = new Dialog(activity_userv3.this, R.style.AppBaseTheme);
        photoDialog.setContentView(R.layout.custom_dialog_photoview);
        photoDialog.setCancelable(true);
        photoView = (PhotoView) photoDialog.findViewById(R.id.photoview_profile);
        //Here you set the image
        RequestCreator requestCreator;
        // imageUrl must not be null here, because isEmpty is called on it. An empty URL loads the
        // bundled logo instead.
        if (! imageUrl.isEmpty()) {
            requestCreator = Picasso.with(getApplicationContext()).load(imageUrl);
        } else {
            requestCreator = Picasso.with(getApplicationContext()).load(R.drawable.logo_w);
        }
        // The profile drawable is shown while the image loads, and the logo is shown if loading
        // fails.
        requestCreator.error(R.drawable.logo_w).placeholder(R.drawable.profile).into(photoView);
        ImageView imageView = (ImageView) photoDialog.findViewById(R.id.ib_close);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
            }
        });
    }

    /**
     * Returns the one tab page, a VideoUserFragment. Its position has to match the title list from
     * createTitles.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        Fragment statusFragment = new VideoUserFragment();
        fragmentList.add(statusFragment);
        return fragmentList;
    }

    /**
     * Gives one title per fragment, in the same order as createFragments, because the pager
     * adapter receives both lists.
     */
    private List<String> createTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("Status");
        return titles;
    }

    /**
     * Fills in what came with the intent (id, name, avatar) right away, then starts loadUserInfo
     * for the fields that come from the server.
     */
    private void bindUserData() {
        idText.setText(String.valueOf(userId));
        nameText.setText(userName);
        RequestCreator requestCreator;
        // As in setupPhotoDialog, an empty imageUrl falls back to the logo, and a null one throws.
        if (! imageUrl.isEmpty()) {
            requestCreator = Picasso.with(getApplicationContext()).load(imageUrl);
        } else {
            requestCreator = Picasso.with(getApplicationContext()).load(R.drawable.logo_w);
        }
        requestCreator.error(R.drawable.logo_w).placeholder(R.drawable.profile).into(profileImage);
        loadUserInfo();
    }

    /**
     * When logged in, sends a follow request for this profile with the stored user id and token.
     * Otherwise it opens LoginActivity without calling the server.
     */
    public void toggleFollow() {
        Intent intent;

        PreferenceStore sp = new PreferenceStore(getApplicationContext());
        if (sp.getString("LOGGED").toString().equals("TRUE")) {
            // The current label is saved so it can be restored if the request fails or returns a
            // code that is not handled.
            final CharSequence label = followButton.getText();
            followButton.setText(getResources().getString(R.string.loading));
            followButton.setEnabled(false);
            String currentId = sp.getString("ID_USER");
            String currentToken = sp.getString("TOKEN_USER");
            ApiClient.getClient()
                    .create(ApiService.class)
                    .followUser(userId, Integer.parseInt(currentId), currentToken)
                    .enqueue(new Callback<ApiResponse>() {
                        @Override
                        public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                            followButton.setText(label);
                            followButton.setEnabled(true);
                        }

                        @Override
                        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                            followButton.setText(label);
                            if (response.isSuccessful()) {
                                // Code 200 means the user is now following: the button switches to
                                // "UnFollow" and the local count goes up by one. Code 202 means
                                // unfollowed, and the count goes down by one. Any other code
                                // leaves the restored label as it was.
                                if (response.body().getCode().equals(200)) {
                                    followButton.setText("UnFollow");
                                    followersNumber++;
                                    followersCount.setText(formatCount(followersNumber));
                                } else {
                                    if (response.body().getCode().equals(202)) {
                                        followButton.setText("Follow");
                                        followersNumber--;
                                        followersCount.setText(formatCount(followersNumber));
                                    }
                                }
                            }
                            // The button is enabled again whatever the outcome, so the user can
                            // tap it again.
                            followButton.setEnabled(true);
                        }
                    });
        } else {

            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);

        }
    }

    /**
     * Requests the category list in the background. The callbacks do nothing with the result, so
     * it changes nothing on this screen.
     */
    public void loadStatuses() {
        ApiClient.getClient()
                .create(ApiService.class)
                .getCategories()
                .enqueue(new Callback<List<Category>>() {
                    @Override
                    public void onFailure(Call<List<Category>> call, Throwable throwable) {
                    }

                    @Override
                    public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                    }
                });
    }

    /**
     * viewPager and tabLayout must already be assigned by findViews. setupWithViewPager builds the
     * tabs from the adapter's titles.
     */
    public void setupViewPager() {
        viewPager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager(), createFragments(), createTitles()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras must contain "id", "name" and "image". extras is used without a null check,
        // and a null image later fails in bindUserData.
        Bundle extras = getIntent().getExtras();

        userId = extras.getInt("id");

        userName = extras.getString("name");
        imageUrl = extras.getString("image");

        // The layout must be set before findViews, because findViewById searches the content view.
        setContentView(R.layout.activity_userv3);

        // The order matters: views first, then the pager and listeners that use them, then
        // bindUserData, which starts the network load. setupPhotoDialog comes last and reads the
        // same imageUrl.
        findViews();
        loadStatuses();
        setupViewPager();
        setListeners();
        bindUserData();
        setupPhotoDialog();
    }

    private ImageView copyIdButton;
    private TextView followersCount;
    // raw follower count; the text view shows the formatted value
    private int followersNumber;
    private TextView followingsCount;
    private ImageView verifiedIcon;
    private Button followButton;
    private TextView statusCount;
    private PhotoView photoView;
    private AppCompatTextView facebookText;
    /**
     * Assigns the view fields that the other methods use. Several views are looked up into local
     * variables only and are not kept after this method returns.
     */
    public void findViews() {
        copyIdButton = (ImageView) findViewById(R.id.copy_id);
        TextView textViewBioUser = (TextView) findViewById(R.id.textview_biouser);
        idText = (TextView) findViewById(R.id.text_view_id_user);
        verifiedIcon = (ImageView) findViewById(R.id.image_view_status_verified);
        // The view found by the coordinatorLayout id is cast to LinearLayout and used as the
        // parent for every retry snackbar.
        snackbarParent = (LinearLayout) findViewById(R.id.coordinatorLayout);
        Button buttonRetry = (Button) findViewById(R.id.button_try_again);
        profileImage = (CircleImageView) findViewById(R.id.image_view_profile_user_activity);
        nameText = (TextView) findViewById(R.id.text_view_profile_user_activity);
        followersCount = (TextView) findViewById(R.id.text_view_followers_count_user_activity);
        followingsCount = (TextView) findViewById(R.id.text_view_following_count_activity_user);
        LinearLayout pageError = (LinearLayout) findViewById(R.id.linear_layout_page_error);
        RelativeLayout relativeLayoutLoadMore = (RelativeLayout) findViewById(R.id.relative_layout_load_more);
        followButton = (Button) findViewById(R.id.button_follow_user_activity);
        followersLayout = (LinearLayout) findViewById(R.id.linear_layout_followers);
        followingsLayout = (LinearLayout) findViewById(R.id.linear_layout_following);
        statusCount = (TextView) findViewById(R.id.text_view_status_count_activity_user);
        RelativeLayout relativeLayoutExpandedList = (RelativeLayout) findViewById(R.id.expanded_list_rltv);
        ProgressBar progressBarExpandedList = (ProgressBar) findViewById(R.id.expanded_image_progress);
        RelativeLayout relativeLayoutTop = (RelativeLayout) findViewById(R.id.main_rltv);
        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_user_video);
        closeButton = (ImageView) findViewById(R.id.im_exit);
        // The layout ids ll_gender and tv_gender hold the Facebook row and its text.
        facebookLayout = findViewById(R.id.ll_gender);
        facebookText = findViewById(R.id.tv_gender);
    }

    /**
     * Opens FollowersActivity for this profile's id. The "title" extra is the only difference from
     * openFollowings, and followerSize is the size of the followers list field.
     */
    public void openFollowers() {
        Intent intent = new Intent(activity_userv3.this, FollowersActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("followerSize", followers.size());
        intent.putExtra("title", "Followers");
        startActivity(intent);
    }

    /**
     * Opens the same FollowersActivity as openFollowers with the same extras, except that the
     * title is "Followings".
     */
    public void openFollowings() {
        Intent intent = new Intent(activity_userv3.this, FollowersActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("followerSize", followers.size());
        intent.putExtra("title", "Followings");
        startActivity(intent);
    }

    private LinearLayout snackbarParent;
    private ViewPager viewPager;

    private TabLayout tabLayout;
}
