/*
 * Shows categories fetched through ApiService in a three-column grid, with pull-to-refresh, a
 * retry button on error, a button that opens AllCategoryActivity and a search box that opens
 * SearchActivity. onCreateView inflates the layout, then initViews looks up the views and builds
 * the adapter, then setupListeners wires the buttons and search box, which needs the views
 * initViews found. The first load waits until setUserVisibleHint reports the fragment visible.
 * loadCategories refills the shared categories list in place and switches between the grid and the
 * error panel depending on the result.
 */
package com.pribetix.toktokhit.ui.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.adapter.CategoryAdapter;
import com.pribetix.toktokhit.api.ApiClient;
import com.pribetix.toktokhit.api.ApiService;
import com.pribetix.toktokhit.model.Category;
import com.pribetix.toktokhit.ui.Activities.AllCategoryActivity;
import com.pribetix.toktokhit.ui.Activities.SearchActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CategoriesFragment extends Fragment {

    private View rootView;
    private RecyclerView categoriesRecycler;
    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;
    private Button retryButton;
    private LinearLayout errorLayout;
    private GridLayoutManager gridLayoutManager;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned; otherwise
     * notifyDataSetChanged would not show the new contents.
     */
    private List<Category> categories = new ArrayList<>();
    private CategoryAdapter categoriesAdapter;
    /**
     * Set on the first visible hint so later visibility changes do not reload; refresh and retry
     * call loadCategories directly.
     */
    private boolean loaded = false;
    private SearchView searchView;


    public CategoriesFragment() {

    }

    private void setupListeners(){
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A successful response hides the error panel again, so retry needs no extra view
                // changes.
                loadCategories();
            }
        });
        rootView.findViewById(R.id.button_all_categories).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AllCategoryActivity.class));
                // Called right after startActivity so the enter and exit animations apply to this
                // screen change.
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                String encodedQuery = "";
                try {
                    encodedQuery = android.util.Base64.encodeToString(query.getBytes("UTF-8"), android.util.Base64.DEFAULT);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The raw submitted text is passed under the "query" extra.
                intent.putExtra("query", query);
                startActivity(intent);
                applyTransition(R.anim.enter, R.anim.exit);
                // Returning false leaves the SearchView to run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing; a search starts only on submit.
                return false;
            }

        });
    }

    private void initViews(){
        searchView =(SearchView) rootView.findViewById(R.id.search_view);
        retryButton = rootView.findViewById(R.id.button_try_again);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        categoriesRecycler = rootView.findViewById(R.id.recycler_view_categroies_fragment);
        // Three cells per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        refreshLayout =  rootView.findViewById(R.id.refreshLayout);
        categoriesAdapter = new CategoryAdapter(categories, getActivity());
        categoriesRecycler.setHasFixedSize(true);
        categoriesRecycler.setAdapter(categoriesAdapter);
        categoriesRecycler.setLayoutManager(gridLayoutManager);
        categoriesRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.finishRefresh(true);

        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {

            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                // Clearing first empties the grid while the request runs, so stale categories are
                // not shown during a refresh.
                categories.clear();
                categoriesAdapter.notifyDataSetChanged();
                loadCategories();
            }

        });
    }

    private void applyTransition(int in, int out){

    }

    public void loadCategories(){
        Retrofit retrofit = ApiClient.getClient();
        ApiService service = retrofit.create(ApiService.class);
        Call<List<Category>> call = service.getCategories();
        call.enqueue(new Callback<List<Category>>() {

            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // A success with a non-empty body replaces the list. A success with an empty body
                // keeps the list as it is, so after a pull refresh that cleared it the grid is
                // shown but empty.
                if(response.isSuccessful() == true){
                    if(response.body().size() != 0){
                        categories.clear();
                        for(int i=0; i< response.body().size(); i++){
                            categories.add(response.body().get(i));
                        }
                        categoriesAdapter.notifyDataSetChanged();
                    }

                    categoriesRecycler.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    refreshLayout.finishRefresh();
                } else {
                    // A non-2xx reply still ends the refresh as successful, but it replaces the
                    // grid with the error panel and its retry button.
                    refreshLayout.finishRefresh(true);
                    categoriesRecycler.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                // A network or parsing failure ends the refresh marked as failed and shows the
                // error panel.
                refreshLayout.finishRefresh(false);
                categoriesRecycler.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment does not take part in the options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here; returning false lets other handlers process the selection.
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        initViews();
        setupListeners();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && (loaded == false)) {
            loaded = true;
            loadCategories();
        }
    }

}
