/*
 * Loads pages of videos into a list with its empty, error and loading views, one request at a
 * time. load(page) builds the call through the overridable request hook, so subclasses choose only
 * the endpoint. Its callback replaces or appends rows, remembers the next page number and whether
 * more may follow, and show() picks the one visible view. Scrolling to the bottom, a pull, the
 * retry button and a changed stored language all lead into load.
 */
package com.pribetix.toktokhit.ui.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * The home page's "Hot" list: the newest videos in the stored language, a page more at the end of
 * the list in the language of its first page, and pull to refresh. Shown again after another
 * language was chosen, it loads from its first page. Other lists change only the request.
 */
public class MessagesFragment extends Fragment {
    /**
     * Owned by this fragment and shared with the adapter, so it is changed in place and never
     * replaced.
     */
    private final List<Video> videos = new ArrayList<>();
    private VideoListAdapter2 adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private View errorLayout;
    private View loadingLayout;
    /**
     * Page number the bottom-of-list scroll asks for next; pages count from 0.
     */
    private int nextPage = 0;
    /**
     * False while a request runs, so repeated scroll events at the bottom do not send the same
     * page twice.
     */
    private boolean canLoadMore = false;
    /**
     * Set at each first-page load and compared in onResume.
     */
    private String language;

    protected Call<List<Video>> request(ApiService api, int page, String language) {
        return api.getVideos(page, "created", language);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_videouser, container, false);
        this.refreshLayout = view.findViewById(R.id.swipe_refreshl_search_fragment);
        this.recyclerView = view.findViewById(R.id.recycler_view_search_fragment);
        this.emptyView = view.findViewById(R.id.text_view_empty);
        this.errorLayout = view.findViewById(R.id.linear_layout_page_error);
        this.loadingLayout = view.findViewById(R.id.linear_layout_load_search_fragment);
        this.adapter = new VideoListAdapter2(this.videos, null, getActivity(), null, false);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.adapter);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(0);
            }
        });
        view.findViewById(R.id.button_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(0);
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                // dy > 0 ignores layout passes and upward moves; canScrollVertically(1) being
                // false means the last row is reached.
                if (dy > 0 && canLoadMore && !list.canScrollVertically(1)) {
                    load(nextPage);
                }
            }
        });
        load(0);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load in onCreateView has already set language, so the first resume does not
        // reload unless the stored value differs.
        if (!new PreferenceStore(getActivity()).getString("LANGUAGE_DEFAULT").equals(this.language)) {
            load(0);
        }
    }

    private void load(final int page) {
        // Stays false on failure too: after a failed next page, scrolling fetches nothing more
        // until a first-page load succeeds.
        this.canLoadMore = false;
        this.loadingLayout.setVisibility(View.VISIBLE);
        if (page == 0) {
            this.language = new PreferenceStore(getActivity()).getString("LANGUAGE_DEFAULT");
        }
        request(ApiClient.getClient().create(ApiService.class), page, this.language).enqueue(new Callback<List<Video>>() {
            @Override
            public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
                if (!response.isSuccessful()) {
                    // Handled as a failure with no throwable, so an error status on page 0 shows
                    // the retry view.
                    onFailure(call, null);
                    return;
                }
                if (page == 0) {
                    videos.clear();
                }
                videos.addAll(response.body());
                adapter.notifyDataSetChanged();
                // A reply to page 0 sets nextPage to 1, so the next scroll to the bottom asks for
                // page 1.
                nextPage = page + 1;
                // an empty page ends the list until the next refresh
                canLoadMore = !response.body().isEmpty();
                show(videos.isEmpty() ? emptyView : recyclerView);
            }

            @Override
            public void onFailure(Call<List<Video>> call, Throwable t) {
                // a failed first page offers the retry; a failed next page keeps the list
                if (page == 0) {
                    show(errorLayout);
                } else {
                    show(recyclerView);
                }
            }
        });
    }

    private void show(View shown) {
        // Exactly one of the three content views stays visible, and the loading view and refresh
        // spinner are cleared each time.
        this.recyclerView.setVisibility(shown == this.recyclerView ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(shown == this.emptyView ? View.VISIBLE : View.GONE);
        this.errorLayout.setVisibility(shown == this.errorLayout ? View.VISIBLE : View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
        this.refreshLayout.setRefreshing(false);
    }
}
