/*
 * Shows the user's profile screen inside MainActivity. On view creation it binds the layout's
 * views and wires their click handlers. It then asks the server whether a newer app build exists
 * and, if the stored session says the user is logged in, fills the name and avatar from
 * preferences and fetches the counters over Retrofit. The session keys in PreferenceStore are the
 * shared state: loadSession and bindViews read them, and logout removes them. setLoggedInState
 * switches between the profile header and the login panel. A successful return from the edit or
 * login screens, and each visibility-hint change, re-runs loadSession to refresh what is shown.
 */
package com.pribetix.toktokhit.ui.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.google.android.material.snackbar.Snackbar;
import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.api.ApiClient;
import com.pribetix.toktokhit.api.ApiService;
import com.pribetix.toktokhit.data.PreferenceStore;
import com.pribetix.toktokhit.model.ApiResponse;
import com.pribetix.toktokhit.model.User;
import com.pribetix.toktokhit.ui.Activities.ActivitymyPost;
import com.pribetix.toktokhit.ui.Activities.DownloadList;
import com.pribetix.toktokhit.ui.Activities.EditActivity;
import com.pribetix.toktokhit.ui.Activities.FollowersActivity;
import com.pribetix.toktokhit.ui.Activities.LoginActivity;
import com.pribetix.toktokhit.ui.Activities.MainActivity;
import com.pribetix.toktokhit.ui.Activities.PolicyActivity;
import com.pribetix.toktokhit.ui.Activities.SettingsActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    /**
     * Sorted map from each threshold to its suffix, so floorEntry returns the largest threshold
     * not above a count; format uses it to pick the unit.
     */
    private static final NavigableMap<Long, String> COUNT_SUFFIXES = new TreeMap<Long, String>();

    /**
     * Set in onAttach and cleared in onDetach; loadSession and bindViews dereference it, so they
     * need the fragment to be attached.
     */
    private MainActivity mainActivity;
    /**
     * Profile id parsed from the ID_USER preference; it is sent as the first argument of getUser
     * and as the "id" extra to the followers, edit and my-post screens.
     */
    private int userId;

    // Edit Request Code
    private int editRequestCode = 338;

    // LoginRequestCode
    private int loginRequestCode = 293;

    // Layouts
    private RelativeLayout headerContainer;
    /**
     * Login panel shown only in the logged-out state, always toggled opposite to headerContainer,
     * editProfileLayout and exitLayout.
     */
    private RelativeLayout loginContainer;
    private LinearLayout editProfileLayout;
    private LinearLayout exitLayout;
    private LinearLayout followersLayout;
    private LinearLayout followingLayout;
    private LinearLayout myPostLayout;
    private LinearLayout policyLayout;
    private LinearLayout settingsLayout;
    private LinearLayout ratingLayout;
    private LinearLayout checkVersionLayout;
    private LinearLayout downloadLayout;

    /**
     * Badge shown only when the profile reply carries a "trusted" value equal to "true".
     */
    private LinearLayout verifiedLayout;


    // Buttons
    private RelativeLayout loginButtonLayout;

    // Views
    private CircleImageView profileImage;
    private TextView usernameView;
    private TextView postCountView;
    private TextView followersCountView;
    private TextView followingCountView;
    private TextView biodataView;
    /**
     * Both stay as the layout defines them until checkAppVersion gets a 202 reply, which sets the
     * text and reveals the icon.
     */
    private TextView newVersionView;
    private ImageView notificationIcon;


    /**
     * Anchor for the snackbar on network failure; an unsuccessful HTTP reply anchors it to
     * rootView instead.
     */
    private RelativeLayout coordinatorLayout;
    private View rootView;

    /**
     * Only its size is read, passed as the "followerSize" extra to FollowersActivity.
     */
    private List<User> followerList = new ArrayList<User>();

    /**
     * Hold the session's avatar URL and display name; the constructor makes them empty strings
     * until a session is read from preferences.
     */
    private String imageUrl;
    private String userName;



    // Session Preference
    private PreferenceStore sessionPrefs;

    /**
     * Reads the installed versionCode and sends it to the checkVersion endpoint; -1 stays as the
     * value when the package lookup fails, and then no request is made.
     */
    private void checkAppVersion() {
        Integer version = -1;
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if(version!=-1){ApiClient.getClient().create(ApiService.class).checkVersion(version).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call,Response<ApiResponse> response) {
                // Only a successful HTTP reply is read: code 200 leaves the screen unchanged, and
                // code 202 means a newer build exists.
                if(response.isSuccessful()){
                    String newVersion = "";
                    String newVersionTxt = "";

                    for(int i=0; i<response.body().getValues().size(); i++){
                    }
                    if(response.body().getCode().equals(200)){}
                    else if(response.body().getCode().equals(202)) {
                        // A 202 reply must carry at least one value; the first value is the new
                        // version name, shown as "Update <name>".
                        newVersion = response.body().getValues().get(0).getValue();
                        newVersionTxt = response.body().getMessage();
                        notificationIcon.setVisibility(View.VISIBLE);
                        newVersionView.setText("Update " + newVersion);

                    }}}
            // A network failure leaves the update notice hidden, with no message to the user.
            @Override
            public void onFailure(Call<ApiResponse> call,Throwable t) {
            }
        });
}}
    /**
     * Empty strings mean the edit and my-post extras carry "" rather than null if they are sent
     * before a session is loaded.
     */
    public ProfileFragment() {
        imageUrl = "";
        userName = "";
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity; any other host makes this cast throw ClassCastException.
        mainActivity = (MainActivity)context;
    }

    @Override
    public void onDetach() {
        mainActivity = null;
        super.onDetach();
    }

    /**
     * A pager can call this before the fragment is attached or its view exists; loadSession
     * catches the NullPointerException that follows.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadSession();
    }

    static {
        // Thresholds are powers of 1000 up to 10^18, which still fits in a long, so every count
        // from 1000 up finds a floor entry.
        COUNT_SUFFIXES.put(1_000L, "k");
        COUNT_SUFFIXES.put(1_000_000L, "M");
        COUNT_SUFFIXES.put(1_000_000_000L, "G");
        COUNT_SUFFIXES.put(1_000_000_000_000L, "T");
        COUNT_SUFFIXES.put(1_000_000_000_000_000L, "P");
        COUNT_SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }
    // Shortens a count with a metric suffix, e.g. 1500 -> "1.5k"
    public static String format(long value) {
        // Long.MIN_VALUE has no positive counterpart in a long, so it is moved up by one before it
        // is negated.
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negative counts are formatted as their magnitude with a leading minus, e.g. -1500 gives
        // "-1.5k".
        if (value < 0) return "-" + format(-value);
        // Counts below 1000 have no floor entry and are returned as plain digits.
        if (value < 1000) return Long.toString(value);
        Map.Entry<Long, String> e = COUNT_SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold gives the count in tenths of the unit, truncated:
        // 1500 with "k" gives 1500/100 = 15, and 1999 gives 19, so it shows "1.9k" and is never
        // rounded up.
        long truncated = value / (divideBy / 10);
        // A decimal is kept only below ten units and only when the tenths digit is nonzero: 15
        // gives "1.5k", 20 gives "2k", and 12345 gives 123, shown as "12k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }
    // Load profile counters
    private void loadProfile() {
        // Loads the viewer's id from preferences, or -1 when none is stored, and asks the server
        // for this profile's counters as seen by that viewer; the reply fills the badge, the count
        // views and the bio text.
        String idUser;
        idUser = new PreferenceStore(FacebookSdk.getApplicationContext()).getString("ID_USER");
        int id = -1;
        // A stored id that is not numeric makes parseInt throw NumberFormatException here.
        if (idUser != null && !idUser.isEmpty())
            id = Integer.parseInt(idUser);

        ApiClient.getClient().create(ApiService.class).getUser(
                this.userId, id
        ).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // a reply that arrives after the user left the app has nothing to show
                if (getActivity() == null) return;
                // handleResponse receives every reply, successful or not, before the body is read.
                ApiClient.handleResponse(getActivity(), response);
                // Each value is a name and value pair, and each name drives one view; names that
                // are not matched are ignored, and the order of pairs does not matter.
                if (response.isSuccessful()) {for (int i = 0; i < response.body().getValues().size(); i++) {
                    // Only the exact string "true" shows the badge; any other value for "trusted"
                    // hides it.
                    if(response.body().getValues().get(i).getName().equals("trusted")) {
                        if(response.body().getValues().get(i).getValue().equals("true")) {
                        verifiedLayout.setVisibility(View.VISIBLE);
                    } else{
                        verifiedLayout.setVisibility(View.GONE);
                    }
                    }
                    // Count values are parsed as int and widened to long for format, so a value
                    // like "2500" is shown as "2.5k".
                    if (response.body().getValues().get(i).getName().equals("followers"))
                        followersCountView.setText(format(Integer.parseInt(response.body().getValues().get(i).getValue())));
                    if (response.body().getValues().get(i).getName().equals("followings"))
                        followingCountView.setText(format(Integer.parseInt(response.body().getValues().get(i).getValue())));
                    // The "status" value is shown as the post count.
                    if (response.body().getValues().get(i).getName().equals("status"))
                        postCountView.setText(format(Integer.parseInt(response.body().getValues().get(i).getValue())));
                    if (response.body().getValues().get(i).getName().equals("email"))
                        biodataView.setText(response.body().getValues().get(i).getValue());
                }


                } else {
                    // A non-2xx reply shows an indefinite snackbar whose retry action runs the
                    // whole request again, including re-reading the viewer id.
                    Snackbar snack = Snackbar.make(rootView, getResources().getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE);

                    snack.setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadProfile();
                        }
                    });

                    snack.setActionTextColor(Color.RED);

                    View view = snack.getView();
                    // snackbar_text is the Material library's id for the snackbar's message view,
                    // which is recoloured here.
                    TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                    tv.setTextColor(Color.YELLOW);
                    snack.show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A reply that fails after the fragment lost its activity is dropped, because
                // getResources would need an attached context.
                if (getActivity() == null) return;

                // Same retry snackbar as above, but anchored to coordinatorLayout.
                Snackbar snack = Snackbar.make(coordinatorLayout, getResources().getString(R.string.no_connexion), Snackbar.LENGTH_INDEFINITE);

                snack.setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadProfile();
                    }
                });

                snack.setActionTextColor(Color.RED);

                View view = snack.getView();
                TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.YELLOW);
                snack.show();
            }
        });
    }

    // Show logged in user views
    private void setLoggedInState(boolean isLoggedIn) {
        // Header, edit entry and exit entry are always shown or hidden together, with the login
        // panel set to the opposite visibility.
        if (isLoggedIn) {
            headerContainer.setVisibility(View.VISIBLE);
            editProfileLayout.setVisibility(View.VISIBLE);
            exitLayout.setVisibility(View.VISIBLE);
            loginContainer.setVisibility(View.GONE);
        } else {
            headerContainer.setVisibility(View.GONE);
            editProfileLayout.setVisibility(View.GONE);
            exitLayout.setVisibility(View.GONE);
            loginContainer.setVisibility(View.VISIBLE);
        }
    }

    // Open follow list
    private void openFollowers() {
        // openFollowers and openFollowings start the same screen; only the "title" extra differs,
        // "Followers" or "Followings".
        Intent intent = new Intent(getActivity(), FollowersActivity.class);
        intent.putExtra("id", this.userId);
        intent.putExtra("followerSize", followerList.size());
        intent.putExtra("title", "Followers");
        startActivity(intent);
    }

    // Open following list
    private void openFollowings() {
        Intent intent = new Intent(getActivity(), FollowersActivity.class);
        intent.putExtra("id", this.userId);
        intent.putExtra("followerSize", followerList.size());
        intent.putExtra("title", "Followings");
        startActivity(intent);
    }

    /**
     * Re-reads the session from preferences and refreshes the header, then fetches the counters;
     * anything other than exactly "TRUE" for LOGGED gives the logged-out state.
     */
    public void loadSession() {
        try{
            PreferenceStore prefs = new PreferenceStore(mainActivity.getApplicationContext());
            if (prefs.getString("LOGGED").equals("TRUE")) {
                setLoggedInState(true);
                // Assumes ID_USER holds a numeric id whenever LOGGED is "TRUE".
                this.userId = Integer.parseInt(prefs.getString("ID_USER"));
                this.userName = prefs.getString("NAME_USER");
                this.imageUrl = prefs.getString("IMAGE_USER");
                try {
                    byte[] data = this.userName.getBytes("UTF-8");
                    // Encoding and then decoding gives back the original UTF-8 bytes, which new
                    // String turns back into text with the default charset.
                    this.userName = new String(Base64.decode(Base64.encode(data, Base64.DEFAULT), Base64.DEFAULT));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                usernameView.setText(userName);
                // An empty URL is passed as null, so Picasso shows the placeholder instead of
                // fetching; a failed load shows the error drawable.
                RequestCreator rb = Picasso.with(getActivity().getApplicationContext()).load(TextUtils.isEmpty(imageUrl) ? null : imageUrl);
                rb.error(R.drawable.logo_w);
                rb.placeholder(R.drawable.profile);
                rb.into(profileImage);
                // Counters load only after the name and avatar are set from local data, so the
                // header fills before the network reply.
                loadProfile();
            } else {
                setLoggedInState(false);

            }
        }

        catch (NullPointerException e) {
            // Restarts MainActivity and finishes the current one only when isAdded() returns true.
            // Otherwise the exception is dropped.
            if (isAdded()) {
                // When still added, the host activity is relaunched and the current one finished,
                // which rebuilds the screen from scratch.
                Intent intent = new Intent(mainActivity, MainActivity.class);
                startActivity(intent);
                mainActivity.finish();
            }
        }
    }

    // Set View click listeners
    public void setClickListeners() {
        // Dereferences every bound view, so it must run after bindViews, as onCreateView does.
        this.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DownloadList.class));
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        this.editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EditActivity.class);
                intent.putExtra("id", userId);
                intent.putExtra("name", userName);
                intent.putExtra("image", imageUrl);
                // The result comes back through onActivityResult with editRequestCode, and
                // RESULT_OK triggers a session reload.
                startActivityForResult(intent, editRequestCode);
            }
        });

        this.loginButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    MainActivity activity = (MainActivity) getActivity();
                    // The host is notified before LoginActivity starts; a RESULT_OK from login
                    // then reloads the session through onActivityResult.
                    activity.onLoginRequested();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                }

            }
        });

        this.exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });

        this.followersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFollowers();
            }
        });

        this.followingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFollowings();
            }
        });

        this.myPostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started through mainActivity, not the fragment, so no result for this screen
                // reaches onActivityResult here.
                Intent intent = new Intent(mainActivity.getApplicationContext(), ActivitymyPost.class);
                intent.putExtra("id", userId);
                intent.putExtra("image", imageUrl);
                intent.putExtra("name", userName);
                mainActivity.startActivity(intent);
                mainActivity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        this.policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PolicyActivity.class));
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        this.settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        this.ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = getActivity().getPackageName();
                try {
                    // The market scheme opens an installed store app; with no handler,
                    // ActivityNotFoundException switches to the store's web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                }
                catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        // Check New App Version
        this.checkVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leads to the same store page as the rating entry, where a newer build can be
                // installed.
                String appPackageName = getActivity().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                }
                catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }

    /**
     * Order matters: sessionPrefs and rootView must exist before bindViews uses them, and
     * listeners are wired only after the views are found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sessionPrefs = new PreferenceStore(getActivity().getApplicationContext());
        rootView = inflater.inflate(R.layout.fragment_profile_v3, container, false);
        String language = sessionPrefs.getString("LANGUAGE_DEFAULT");

        bindViews();
        setClickListeners();
        return rootView;
    }

    // Find views
    public void bindViews() {
        // Besides finding views, this starts the version check and the first session load, so it
        // needs the fragment attached and rootView inflated.
        this.editProfileLayout = (LinearLayout) rootView.findViewById(R.id.ll_edit_profile);
        this.headerContainer = (RelativeLayout) rootView.findViewById(R.id.container_header);
        this.loginContainer = (RelativeLayout) rootView.findViewById(R.id.container_login);

        this.loginButtonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login);
        this.profileImage = (CircleImageView) rootView.findViewById(R.id.iv_user_profile);
        this.usernameView = (TextView) rootView.findViewById(R.id.tv_usernmae);
        this.postCountView = (TextView) rootView.findViewById(R.id.tv_post_count);
        this.coordinatorLayout = (RelativeLayout) rootView.findViewById(R.id.profileCoordinatorLayout);
        this.biodataView = (TextView) rootView.findViewById(R.id.tv_user_biodata);

        this.followersCountView = (TextView) rootView.findViewById(R.id.tv_follower_count);
        this.followingCountView = (TextView) rootView.findViewById(R.id.tv_following_count);

        this.verifiedLayout = (LinearLayout) rootView.findViewById(R.id.ln_verified);

        this.exitLayout = (LinearLayout) rootView.findViewById(R.id.ll_exit);
        this.followersLayout = (LinearLayout) rootView.findViewById(R.id.ll_folower);
        this.followingLayout = (LinearLayout) rootView.findViewById(R.id.ll_following);
        this.myPostLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_post);
        this.policyLayout = (LinearLayout) rootView.findViewById(R.id.ll_provacy_policy);
        this.settingsLayout = (LinearLayout) rootView.findViewById(R.id.ll_setting);
        this.ratingLayout = (LinearLayout) rootView.findViewById(R.id.ll_rating);

        this.notificationIcon = (ImageView) rootView.findViewById(R.id.imageview_notification_icon);
        this.newVersionView = (TextView) rootView.findViewById(R.id.tv_new_version_available);
        this.checkVersionLayout = (LinearLayout) rootView.findViewById(R.id.ll_check_version);
        this.downloadLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_download);
        LinearLayout earningLayout = (LinearLayout) rootView.findViewById(R.id.ll_earning);


        // Runs after notificationIcon and newVersionView are bound, because a 202 reply writes to
        // them.
        checkAppVersion();


        // LOGGED and ID_USER come from this store, while the name and image come from
        // sessionPrefs; both are built over the application context.
        PreferenceStore prefs = new PreferenceStore(mainActivity.getApplicationContext());
        String isLogged = prefs.getString("LOGGED").toString();
        if (isLogged.equals("TRUE")) {
            this.userId = Integer.parseInt(prefs.getString("ID_USER"));
            this.userName = sessionPrefs.getString("NAME_USER");
            this.imageUrl = sessionPrefs.getString("IMAGE_USER");
            RequestCreator rb = Picasso.with(FacebookSdk.getApplicationContext()).load(TextUtils.isEmpty(imageUrl) ? null : imageUrl);
            rb.error(R.drawable.logo_w);
            rb.placeholder(R.drawable.profile);
            rb.into(profileImage);
            try {
                byte[] data = this.userName.getBytes("UTF-8");
                this.userName = new String(Base64.decode(Base64.encode(data, Base64.DEFAULT), Base64.DEFAULT));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The header is filled before setLoggedInState reveals it, and loadProfile then
            // replaces the counters when the reply arrives.
            usernameView.setText(userName);
            setLoggedInState(true);
            loadProfile();
        } else {
            setLoggedInState(false);
        }
    }

    /**
     * Only RESULT_OK from the edit or login screen reloads the session; a cancelled screen or any
     * other request code leaves the views as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == this.editRequestCode && resultCode == Activity.RESULT_OK) || (requestCode == this.loginRequestCode && resultCode == Activity.RESULT_OK))
            loadSession();
    }

    // Logout from application
    public void logout() {
        // Removes every session key, so later reads of LOGGED in loadSession and bindViews give
        // the logged-out state.
        PreferenceStore prefs = new PreferenceStore(FacebookSdk.getApplicationContext());
        prefs.remove("ID_USER");
        prefs.remove("SALT_USER");
        prefs.remove("TOKEN_USER");
        prefs.remove("NAME_USER");
        prefs.remove("TYPE_USER");
        prefs.remove("USERN_USER");
        prefs.remove("IMAGE_USER");
        prefs.remove("LOGGED");
        String isLogged = prefs.getString("LOGGED").toString();

        if (isLogged.equals("TRUE")) {
            String typeUser = prefs.getString("TYPE_USER").toString();
            if (typeUser.equals("google")) {
            } else {
            }
        }
        // Applies the same visibility as setLoggedInState(false) without reloading anything.
        loginContainer.setVisibility(View.VISIBLE);
        headerContainer.setVisibility(View.GONE);
        editProfileLayout.setVisibility(View.GONE);
        exitLayout.setVisibility(View.GONE);
        Toast.makeText(FacebookSdk.getApplicationContext(), getString(R.string.message_logout), Toast.LENGTH_LONG).show();
    }
}
