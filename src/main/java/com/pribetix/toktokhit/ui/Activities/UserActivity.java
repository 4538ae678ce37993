/*
 * Shows one user's profile: the id, name and picture come from the launching Intent, and the
 * follower, following and status counts, bio, verified mark and follow state come from a server
 * call. onCreate reads the extras first, then builds the views, wires the click listeners, binds
 * the profile (which starts the server call) and builds the full-screen photo dialog. The follow
 * button is shared between the profile load and toggleFollow, and each of them disables it while
 * its request is in flight. Request failures show an indefinite Snackbar whose retry action runs
 * the profile load again.
 */
package com.pribetix.toktokhit.ui.Activities;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.pribetix.toktokhit.R;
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

import retrofit2.Response;

/**
 * Profile screen for the user whose id, name and image URL arrive as Intent extras; it also lets a
 * logged-in viewer follow or unfollow that user.
 */
public class UserActivity extends AppCompatActivity {

    /**
     * Taken from the "id" extra; it is shown in the id text, sent with the profile and follow
     * requests, and passed on to FollowersActivity.
     */
    private int userId;

    private String userName;
    /**
     * Must be non-null because isEmpty() is called on it; an empty value makes both image loads
     * fall back to the logo_w drawable.
     */
    private String imageUrl;
    private Button followButton;
    private List<User> followers = new ArrayList<>();
    private PhotoView photoView;
    private Dialog photoDialog;

    /**
     * SUFFIX FORMATING USED FOR MATTING NUMBERS
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    static {
        // Keys are powers of 1000, so floorEntry in format picks the largest unit not above the
        // value; for example, 2,500,000 maps to 1_000_000 and "M".
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * FORMATTING NUMBERS OF FOLLOWERS FOLLOWING AND VIDEOS
     * @param value long value of the number
     * @return text formatted number
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // A negative value is formatted as its magnitude with a leading minus, so -1500 becomes
        // "-1.5k".
        if (value < 0) return "-" + format(-value);
        // Values below 1000 never reach floorEntry, which is why that lookup can't return null:
        // 1_000 is the smallest key.
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit, truncated rather than rounded;
        // for 1,234,567 the divisor is 100,000 and truncated is 12, and 1,999 gives 19.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the result has one integer digit and a non-zero tenth: 12
        // gives "1.2M", 20 gives "2k" because 2.0 equals 2, and 150 gives "15k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    private LinearLayout followersLayout,followingsLayout;
    private CircleImageView profileImage;
    private ImageView copyIdButton,verifiedIcon;
    private TextView followersCount,followingsCount,idText,bioText,statusCountText;
    private TextView profileNameText;

    private CoordinatorLayout coordinatorLayout;
    private ViewPager viewPager;

    /**
     * Fetches the profile data for userId as a list of name/value pairs, and sends the viewer's id
     * so the server can report whether the viewer already follows this user.
     */
    private void loadUserProfile(){

        PreferenceStore  preferenceStore = new PreferenceStore(getApplicationContext());
        // Stays -1 when nobody is logged in, so the request then carries -1 as the viewer id.
        int loggedUserId = -1;
        if (preferenceStore.getString("LOGGED").toString().equals("TRUE")){
            followButton.setEnabled(false);
            // Throws NumberFormatException if the stored ID_USER is not a whole number.
            loggedUserId =  Integer.parseInt(preferenceStore.getString("ID_USER"));
        }
        ApiClient.getClient().create(ApiService.class)
                .getUser(userId,loggedUserId)
                .enqueue(new retrofit2.Callback<ApiResponse>() {
                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                        // Re-enabled on failure so the button is not left disabled from the start
                        // of the load.
                        followButton.setEnabled(true);
                        Snackbar snackbar = Snackbar
                                .make(coordinatorLayout, getResources().getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE);
                        snackbar.setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry reissues the whole profile request; each attempt sets up
                                // its own callback.
                                loadUserProfile();
                            }
                        });
                        snackbar.setActionTextColor(Color.RED);
// Changing message text color
                        View snackbarView = snackbar.getView();
                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.YELLOW);
                        snackbar.show();
                    }
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Called before the success check, so it sees every response, including
                        // error codes.
                        ApiClient.handleResponse(UserActivity.this,response);
                        if (response.isSuccessful()) {
                            // Each pair is tested against every known name independently; a name
                            // missing from the list leaves its view at its layout default.
                            for (int i = 0; i < response.body().getValues().size(); i++) {
                                if (response.body().getValues().get(i).getName().equals("trusted")) {
                                    if (response.body().getValues().get(i).getValue().equals("true")) {
                                        verifiedIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        verifiedIcon.setVisibility(View.GONE);
                                    }
                                }

                                if (response.body().getValues().get(i).getName().equals("followers")){
                                    // Counts are parsed as int and widened to long for format; a
                                    // non-numeric value throws NumberFormatException here.
                                    followersCount.setText(format(Integer.parseInt(response.body().getValues().get(i).getValue())));}

                                if (response.body().getValues().get(i).getName().equals("followings")){
                                     followingsCount.setText(format(Integer.parseInt(response.body().getValues().get(i).getValue())));}

                                if (response.body().getValues().get(i).getName().equals("status")){
                                    statusCountText.setText(format(Integer.parseInt(response.body().getValues().get(i).getValue())));
                                }
                                if (response.body().getValues().get(i).getName().equals("email")){
                                    // The value under "email" is what fills the bio text.
                                    bioText.setText(response.body().getValues().get(i).getValue());
                                }
                                // "follow" says whether the logged-in viewer already follows this
                                // user and sets the button label to match.
                                if (response.body().getValues().get(i).getName().equals("follow")){
                                    if (response.body().getValues().get(i).getValue().equals("true")){
                                        followButton.setText("UnFollow");
                                    } else {followButton.setText("Follow");}

                                }
                            }


                        } else {
                            // An HTTP error status gets the same no-connection Snackbar and retry
                            // as a network failure.
                            Snackbar snackbar = Snackbar
                                    .make(coordinatorLayout, getResources().getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE);
                            snackbar.setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadUserProfile();
                                }
                            });
                            snackbar.setActionTextColor(Color.RED);
// Changing message text color
                            View snackbarView = snackbar.getView();
                            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.YELLOW);
                            snackbar.show();
                        }
                        // Reached after both success and HTTP error, undoing the disable done when
                        // a logged-in user started the load.
                        followButton.setEnabled(true);

                    }
                });

    }

    /**
     * The profile image listener only reads photoDialog when tapped, so it works even though
     * setupPhotoDialog runs after this in onCreate.
     */
    private void setClickListeners(){
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.show();
            }
        });
        copyIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the id as currently displayed, which bindProfile set from userId.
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
     * Builds, but does not show, a full-screen dialog holding a zoomable copy of the profile
     * picture; the profile image click listener shows it and the close icon dismisses it.
     */
    private void setupPhotoDialog(){
        photoDialog = new Dialog(this, com.pribetix.toktokhit.R.style.AppBaseTheme);
        photoDialog.setContentView(com.pribetix.toktokhit.R.layout.custom_dialog_photoview);
        photoDialog.setCancelable(true);
        photoView = (PhotoView) photoDialog.findViewById(com.pribetix.toktokhit.R.id.photoview_profile);
        RequestCreator requestCreator;
        if (!imageUrl.isEmpty()){
            requestCreator = Picasso.with(getApplicationContext()).load(imageUrl);
        } else {
            requestCreator = Picasso.with(getApplicationContext()).load(com.pribetix.toktokhit.R.drawable.logo_w);
        }
        // Any load error shows logo_w, and the profile drawable is shown until the image arrives.
        requestCreator.error(com.pribetix.toktokhit.R.drawable.logo_w);
        requestCreator.placeholder(com.pribetix.toktokhit.R.drawable.profile);
        requestCreator.into(photoView);
        ImageView photoCloseButton = (ImageView) photoDialog.findViewById(R.id.ib_close);
        photoCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.dismiss();
            }
        });
    }

    /**
     * Fills the id, name and picture from the Intent values, then starts the server load for the
     * rest; the view fields must already be set by initViews.
     */
    private void bindProfile(){
        idText.setText(String.valueOf(userId));
        profileNameText.setText(userName);
        RequestCreator requestCreator;
        if (!imageUrl.isEmpty()){
            requestCreator = Picasso.with(getApplicationContext()).load(imageUrl);
        } else {
            requestCreator = Picasso.with(getApplicationContext()).load(com.pribetix.toktokhit.R.drawable.logo_w);
        }
        requestCreator.error(com.pribetix.toktokhit.R.drawable.logo_w);
        requestCreator.placeholder(com.pribetix.toktokhit.R.drawable.profile);
        requestCreator.into(profileImage);
        loadUserProfile();
    }

    /**
     * Inflates the layout and caches the views that later methods use, so it has to run before
     * setClickListeners, bindProfile and loadUserProfile.
     */
    private void initViews(){
        setContentView(R.layout.activity_user);

        copyIdButton = (ImageView)findViewById(R.id.copy_id);
        bioText = (TextView)findViewById(R.id.textview_biouser) ;
        idText = (TextView)findViewById(R.id.text_view_id_user) ;
        verifiedIcon = (ImageView) findViewById(R.id.image_view_status_verified);
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        Button tryAgainButton = (Button)findViewById(R.id.button_try_again);
        profileImage = findViewById(R.id.image_view_profile_user_activity);
        profileNameText = findViewById(R.id.text_view_profile_user_activity);
        followersCount = findViewById(R.id.text_view_followers_count_user_activity);
        followingsCount= findViewById(R.id.text_view_following_count_activity_user);
        LinearLayout pageOfflineLayout = (LinearLayout)findViewById(R.id.linear_layout_page_error) ;
        RelativeLayout pageLoadingLayout = (RelativeLayout)findViewById(R.id.relative_layout_load_more);
        followButton = findViewById(R.id.button_follow_user_activity);
        followersLayout = findViewById(R.id.linear_layout_followers);
        followingsLayout = findViewById(R.id.linear_layout_following);
        statusCountText= findViewById(R.id.text_view_status_count_activity_user);
        //get the tab layout from the view.
        TabLayout tabLayout = findViewById(R.id.tab_layout_user_video);

        //set tab names.
        TabLayout.Tab tabTop = tabLayout.newTab();
        // Two tabs are added, "Hot" then "Full", and the adapter below is given that count of two.
        tabTop.setText("Hot");
        tabLayout.addTab(tabTop);


        TabLayout.Tab tabNew = tabLayout.newTab();
        tabNew.setText("Full");
        tabLayout.addTab(tabNew);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.main_view_pager);

        //creating our pager adapter
        com.pribetix.toktokhit.adapter.TabPagerAdapter adapter = new com.pribetix.toktokhit.adapter.TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        //adding adapter to pager
        viewPager.setAdapter(adapter);
        Bundle bundlePerson = new Bundle() ;

        bundlePerson.putInt("user",userId);

        bundlePerson.putString("image",imageUrl);
        bundlePerson.putString("name",userName);
        bundlePerson.putString("type","video");
        VideoUserFragment videoListFragment = new VideoUserFragment();
        videoListFragment.setArguments(bundlePerson);


        //keeping the selected tab in sync with swipes
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * Sends a follow request for this user; the server's code tells which way it went, with 200
     * meaning now following and 202 meaning unfollowed.
     */
    public void toggleFollow() {
        PreferenceStore sharedPreferenceStore = new PreferenceStore(getApplicationContext());
        if (sharedPreferenceStore.getString("LOGGED").toString().equals("TRUE")) {
            // The old label is kept so that it can be restored when the request fails or returns a
            // code other than 200 or 202.
            final CharSequence label = followButton.getText();
            followButton.setText(getResources().getString(R.string.loading));
            followButton.setEnabled(false);
            String currentId = sharedPreferenceStore.getString("ID_USER");
            String tokenUser = sharedPreferenceStore.getString("TOKEN_USER");
            // Sends the target user, the viewer's stored id and token; Integer.parseInt throws if
            // the stored id is not numeric.
            ApiClient.getClient().create(ApiService.class).followUser(this.userId,Integer.parseInt(currentId), tokenUser).enqueue(new retrofit2.Callback<ApiResponse>() {
                @Override
                public void onFailure(retrofit2.Call<ApiResponse> call,Throwable t) {
                    followButton.setText(label);
                    followButton.setEnabled(true);
                }

                @Override
                public void onResponse(retrofit2.Call<ApiResponse> call,Response<ApiResponse> response) {
                    followButton.setText(label);

                    if (response.isSuccessful()) {
                        if (response.body().getCode().equals(200)){
                            followButton.setText("UnFollow");
                            try {
                                // Only a plain integer count is adjusted; for example "41" becomes
                                // "42", and the new value is written without the k/M formatting.
                                followersCount.setText(Integer.parseInt(followersCount.getText().toString())+1+"");
                            } catch (NumberFormatException e) {
                                // shortened counts like "1.2k" are left as they are
                            }
                        } else if (response.body().getCode().equals(202)) {
                            followButton.setText("Follow");
                            try {
                                followersCount.setText(Integer.parseInt(followersCount.getText().toString())-1+"");
                            } catch (NumberFormatException e) {
                                // shortened counts like "1.2k" are left as they are
                            }
                        }
                    }
                    // Re-enabled whatever the HTTP outcome, after the label has been settled.
                    followButton.setEnabled(true);
                }
            });
        } else {
            // A viewer who is not logged in is sent to LoginActivity instead, and no request is
            // made.
            startActivity(new Intent(UserActivity.this,LoginActivity.class));
        }



    }

    public void prefetchData(){
        ApiClient.getClient().create(ApiService.class)
                .getCategories()
                .enqueue(new retrofit2.Callback<List<Category>>() {
                    @Override
                    public void onFailure(retrofit2.Call<List<Category>> call, Throwable t) {

                    }
                    @Override
                    public void onResponse(retrofit2.Call<List<Category>> call, Response<List<Category>> response) {

                    }
                });
    }

    /**
     * Followers and followings open the same FollowersActivity, which gets the user id, and the
     * "title" extra tells the two lists apart.
     */
    public void openFollowers() {
        Intent in = new Intent(this, FollowersActivity.class);
        in.putExtra("id",userId);
        in.putExtra("followerSize",followers.size());
        in.putExtra("title","Followers");
        startActivity(in);


    }
    public void openFollowings() {
        Intent in = new Intent(this, FollowersActivity.class);
        in.putExtra("id",userId);
        in.putExtra("followerSize",followers.size());
        in.putExtra("title","Followings");
        startActivity(in);
    }
    /**
     * Expects the extras "id", "name" and "image"; a launch with no extras at all gets a null
     * bundle and fails on the next lines.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when "id" is absent.
        userId = bundle.getInt("id");
        userName = bundle.getString("name");
        imageUrl = bundle.getString("image");
        // The extras must be read first, because initViews copies userId, imageUrl and userName
        // into a fragment bundle and later steps read them too.
        initViews();
        prefetchData();
        setClickListeners();
        bindProfile();
        // Runs last, and it needs imageUrl to be set by then.
        setupPhotoDialog();
    }
}
