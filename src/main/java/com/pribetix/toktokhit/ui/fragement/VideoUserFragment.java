/*
 * Shows a paged vertical list of videos for the user whose id comes from the hosting activity's
 * intent extra "id". When native ads are enabled, an ad slot entry is mixed in between the videos.
 * onCreateView reads the signed-in user id and language from PreferenceStore, then runs initViews,
 * setListeners and loadVideos in that order, since the listeners use the views that initViews
 * assigns. loadVideos fills the first page and switches between the list, loading and error
 * layouts, while loadNextPage appends later pages when scrolling reaches the end. Both methods
 * share items, pageNumber, adCounter and canLoadMore, and refresh and retry reset these to start
 * again from page 0.
 */
package com.pribetix.toktokhit.ui.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.adapter.VideoListAdapter2;
import com.pribetix.toktokhit.api.ApiClient;
import com.pribetix.toktokhit.api.ApiService;
import com.pribetix.toktokhit.data.PreferenceStore;
import com.pribetix.toktokhit.model.Video;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoUserFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    private List<Video> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VideoListAdapter2 adapter;
    /**
     * Zero-based page sent with the next request; it advances only after a successful page that
     * returned at least one video.
     */
    private Integer pageNumber = 0;
    private String language;
    private d.i.a.a.c_2 placeholder;
    private View rootView;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private PreferenceStore preferences;
    private Button retryButton;
    private int visibleCount;
    private int firstVisible;
    private int totalCount;
    /**
     * Gates scroll-triggered loads so only one next-page request runs at a time: it is cleared
     * just before loadNextPage and set again only after a non-empty page arrives.
     */
    private boolean canLoadMore = true;
    private int currentUserId;
    private int userId;
    /**
     * Counts videos added since the last ad entry and carries over across pages, so ad spacing
     * stays even across page boundaries.
     */
    private Integer adCounter = 0;
    private Integer adInterval = 8;

    private Boolean adsEnabled = false;

    public void initViews(View view) {

        // The interval comes from a string resource through parseInt, so a value that is not an
        // integer throws NumberFormatException here.
        if (getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")) {
            adsEnabled = true;
            adInterval = Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }
        // Runs after the resource check, so a subscribed user gets no ad entries whatever the
        // resources say.
        if (new PreferenceStore(getActivity().getApplicationContext()).getString("SUBSCRIBED").equals("TRUE")) {
            adsEnabled = false;
        }
        RelativeLayout relativeLayout = view.findViewById(R.id.relative_layout_load_more);
        retryButton = view.findViewById(R.id.button_try_again);
        refreshLayout = view.findViewById(R.id.swipe_refreshl_search_fragment);
        errorLayout = view.findViewById(R.id.linear_layout_page_error);
        loadingLayout = view.findViewById(R.id.linear_layout_load_search_fragment);
        recyclerView = view.findViewById(R.id.recycler_view_search_fragment);
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);


        d.i.a.a.c_2.g_2 builder = new d.i.a.a.c_2.g_2(getActivity());
        builder.b(recyclerView);
        builder.c(R.layout.dialog_view);
        placeholder = builder.a();
        adapter = new VideoListAdapter2(items, null, getActivity(), placeholder, true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // The list starts hidden and the loading layout shown until the first response decides
        // between list and error.
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        refreshLayout.setRefreshing(true);

    }

    public void setListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and notifies the adapter before restarting from page 0, and
                // resets adCounter so ad spacing restarts from the first video.
                items.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 0;
                adCounter = 0;
                canLoadMore = true;
                loadVideos();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 0;
                adCounter = 0;
                canLoadMore = true;
                loadVideos();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls check for the end; for example firstVisible 12 with 4
                // visible rows and 16 items gives 12 + 4 >= 16, which triggers the next page.
                if (dy > 0) {
                    firstVisible = layoutManager.findFirstVisibleItemPosition();
                    totalCount = layoutManager.getItemCount();
                    visibleCount = layoutManager.getChildCount();
                    if (canLoadMore) {
                        if ((firstVisible + visibleCount) >= totalCount) {
                            canLoadMore = false;
                            loadNextPage();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        preferences = new PreferenceStore(getActivity().getApplicationContext());
        try {
            // A missing or non-numeric ID_USER falls back to -1, so the own-videos endpoint is
            // chosen only if the intent id is also -1.
            currentUserId = Integer.parseInt(preferences.getString("ID_USER"));
        } catch (Exception e) {
            currentUserId = -1;
        }
        language = preferences.getString("LANGUAGE_DEFAULT");

        rootView = inflater.inflate(R.layout.fragment_videouser, container, false);
        initViews(rootView);
        setListeners();
        // A missing extra yields 0; this must be read before loadVideos, because the request and
        // the endpoint choice depend on it.
        userId = getActivity().getIntent().getIntExtra("id", 0);
        loadVideos();
        return rootView;
    }

    private void loadVideos() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        Call<List<Video>> videoCall;

        // Viewing your own profile uses getMyVideos; any other user is queried through
        // getVideosByUser with the "created" argument and the stored language.
        if (userId == currentUserId)
            videoCall = apiService.getMyVideos(pageNumber, userId);
        else
            videoCall = apiService.getVideosByUser("created", language, userId, pageNumber);


        refreshLayout.setRefreshing(true);
        videoCall.enqueue(new Callback<List<Video>>() {

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (response.isSuccessful()) {

                    // An empty page keeps pageNumber and canLoadMore as they were, but still
                    // reveals the list and hides the error and loading layouts.
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                            // an ad placeholder item follows every adInterval videos
                            if (adsEnabled) {
                                adCounter++;
                                // With adInterval 8 and adCounter at 5 from the previous page, a
                                // 10-video page gets an ad entry after its third video and leaves
                                // adCounter at 7.
                                if (adCounter == adInterval) {
                                    adCounter = 0;
                                    Video video = new Video();
                                    video.withColumns(VideoListAdapter2.AD_SLOT);
                                    items.add(video);
                                }
                            }

                        }
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                        canLoadMore = true;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    // Any non-2xx response is treated like a network failure and shows the error
                    // layout with its retry button.
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }

                refreshLayout.setRefreshing(false);

            }
        });
    }

    private void loadNextPage() {
        // The loading layout serves as the progress indicator for appended pages, and both
        // callbacks hide it again.
        loadingLayout.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        Call<List<Video>> videoCall;

        if (userId == currentUserId)
            videoCall = apiService.getMyVideos(pageNumber, userId);
        else
            videoCall = apiService.getVideosByUser("created", language, userId, pageNumber);


        videoCall.enqueue(new Callback<List<Video>>() {

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                // Only the indicator is hidden here; canLoadMore stays false, so scrolling
                // requests nothing more until a refresh or retry resets it.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (response.isSuccessful()) {

                    // An empty page leaves canLoadMore false, so reaching the end of the list
                    // stops further requests.
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                            // an ad placeholder item follows every adInterval videos
                            if (adsEnabled) {
                                adCounter++;
                                if (adCounter == adInterval) {
                                    adCounter = 0;
                                    Video video = new Video();
                                    video.withColumns(VideoListAdapter2.AD_SLOT);
                                    items.add(video);
                                }
                            }

                        }
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                        canLoadMore = true;
                    }


                }
                loadingLayout.setVisibility(View.GONE);

            }
        });
    }

}
