/*
 * Lists categories from the remote API in a two-column grid, with pull-to-refresh and an optional
 * banner ad. onCreate reads preferences, sets up the toolbar with an up arrow and shows the ad
 * only when the SUBSCRIBED preference is exactly FALSE. It then binds the grid, starts the first
 * load and registers the refresh listener. The categories list is shared with the adapter, so each
 * load changes it in place and then notifies the adapter. Back and up both leave with the same
 * reverse animation.
 */
package com.pribetix.toktokhit.ui.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.adapter.CategoryAdapter;
import com.pribetix.toktokhit.api.ApiClient;
import com.pribetix.toktokhit.api.ApiService;
import com.pribetix.toktokhit.data.PreferenceStore;
import com.pribetix.toktokhit.model.Category;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCategoryActivity extends AppCompatActivity {
    private GridLayoutManager layoutManager;
    private PreferenceStore prefs;
    private List<Category> categories = new ArrayList<>();

    private CategoryAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;

    private Integer page;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;

    private boolean forceReload;
    /**
     * The match is case-sensitive, so any stored value other than FALSE skips the ad. The view is
     * made visible only from onAdLoaded, so it stays hidden when no ad arrives.
     */
    private void showAdIfNotSubscribed() {
        if (prefs.getString("SUBSCRIBED").equals("FALSE")) {
            final AdView adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    public void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the grid at once, before the new request answers.
                categories.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                forceReload = true;
                loadCategories();
            }
        });
    }

    public void bindViews() {
        RelativeLayout layout_load_more = (RelativeLayout) findViewById(R.id.relative_layout_load_more);
        Button button_load_more = (Button) findViewById(R.id.button_try_again);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refreshl_all_category);
        errorLayout = (LinearLayout) findViewById(R.id.linear_layout_page_error);
        loadingLayout = (LinearLayout) findViewById(R.id.linear_layout_load_all_category);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_all_category);
        // Two columns, so three categories fill one full row and half of a second.
        layoutManager = new GridLayoutManager(this, 2);
        // The adapter holds this same list object, which is why loads edit categories in place
        // instead of replacing the field.
        adapter = new CategoryAdapter(categories, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

    }


    public void loadCategories() {
        // Shows the spinner for the first load too; both callbacks below turn it off on every
        // path.
        swipeRefresh.setRefreshing(true);
        ApiService service = ApiClient.getClient().create(ApiService.class);

        Call<List<Category>> call = service.getCategories();
        // The request runs in the background; Retrofit on Android delivers both callbacks on the
        // main thread, so they can touch views directly.
        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {

                if (response.isSuccessful()) {
                    // An empty successful reply keeps whatever categories were already shown;
                    // after a refresh the list was already cleared, so the grid stays empty.
                    if (response.body().size() == 0) {
                    } else {
                        // Replaces rather than appends, so repeating a load never duplicates
                        // entries: a reply of 5 items always leaves exactly 5.
                        categories.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            categories.add(response.body().get(i));
                        }
                        adapter.notifyDataSetChanged();

                    }

                    recyclerView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }

                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the reverse animation applies to the closing transition.
        this.overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before showAdIfNotSubscribed, which reads it.
        prefs = new PreferenceStore(getApplicationContext());
        setContentView(R.layout.activity_all_category);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle(getResources().getString(R.string.all_categories_status));
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        showAdIfNotSubscribed();

        // The views and adapter must exist before loadCategories, whose callbacks use them, and
        // before setupRefresh registers its listener.
        bindViews();
        loadCategories();
        setupRefresh();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate is handled like back, with the same animation, and
        // consumed by returning true.
        if (id == android.R.id.home) {
            super.onBackPressed();
            this.overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
