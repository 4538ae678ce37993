/*
 * Lists favorite videos from FavoritesStore in a single-column list. When native ads are switched
 * on by a string resource and the user is not subscribed, it adds an AD_SLOT placeholder Video
 * after every adInterval favorites. initViews sets adsEnabled and adInterval and builds the views
 * and adapter, and loadFavorites then fills the shared items list. adItemIndex counts favorites
 * since the last slot and is reset to 0 before each visible or refresh load, so slot positions
 * restart from the top.
 */
package com.pribetix.toktokhit.ui.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.adapter.VideoListAdapter2;
import com.pribetix.toktokhit.data.FavoritesStore;
import com.pribetix.toktokhit.data.PreferenceStore;
import com.pribetix.toktokhit.model.Video;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView emptyImage;
    private VideoListAdapter2 adapter;
    private GridLayoutManager layoutManager;
    private List<Video> items = new ArrayList<Video>();
    /**
     * Counts favorites added since the last ad slot; the value carries over between loads unless a
     * caller resets it.
     */
    private Integer adItemIndex = 0;
    /**
     * Defaults to 8 favorites between slots; the resource value replaces it when native ads are
     * enabled.
     */
    private Integer adInterval = 8;
    private Boolean adsEnabled = false;
    private d.i.a.a.c_2 adManager;


    private void loadFavorites(){
        swipeRefresh.setRefreshing(true);
        FavoritesStore dm = new FavoritesStore(getActivity().getApplicationContext());
        List<Video> videosFound = dm.getAll();
        if(videosFound == null){
            videosFound = new ArrayList<Video>();
        }
        // An empty store leaves items unchanged and shows the empty image; items are cleared only
        // when there is something to show.
        if(videosFound.size() != 0){
            items.clear();
            for(int i=0; i< videosFound.size(); i++){
                items.add(videosFound.get(i));
                if(adsEnabled){
                    // Example with adInterval 8: after the 8th favorite the counter reaches 8, a
                    // slot is inserted and the counter returns to 0, so 20 favorites give slots
                    // after the 8th and 16th, 22 rows in all.
                    adItemIndex = adItemIndex + 1;
                    if(adItemIndex == adInterval){
                        adItemIndex = 0;
                        Video ad = new Video();
                        ad.withColumns(VideoListAdapter2.AD_SLOT);
                        items.add(ad);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        swipeRefresh.setRefreshing(false);
    }



    public void initViews(View v){

        // The flag resource must equal "true" exactly; Integer.parseInt throws
        // NumberFormatException if the interval resource is not a whole number.
        if(getResources().getString(R.string.FACEBOOK_ADS_ENABLED_NATIVE).equals("true")){
            adsEnabled = true;
            adInterval = Integer.parseInt(getResources().getString(R.string.FACEBOOK_ADS_ITEM_BETWWEN_ADS));
        }
        PreferenceStore pref = new PreferenceStore(getActivity().getApplicationContext());
        // Checked after the resource flag, so a "TRUE" SUBSCRIBED preference turns slots off even
        // when the resource enables them.
        if(pref.getString("SUBSCRIBED").equals("TRUE")){
            adsEnabled = false;
        }

        //view objects
        RelativeLayout layout = v.findViewById(R.id.activity_favorites);
        recyclerView = v.findViewById(R.id.recycle_view_home_favorite);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refreshl_home_favorite);
        emptyImage = v.findViewById(R.id.imageView_empty_favorite);
        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, GridLayoutManager.VERTICAL,false);

        d.i.a.a.c_2.g_2 builder =  new d.i.a.a.c_2.g_2(getActivity());
        builder.b(recyclerView);

        builder.c(R.layout.dialog_view);
        adManager = builder.a();

        // Uses the five-argument constructor, unlike the downloads list, which passes a sixth
        // flag.
        adapter = new VideoListAdapter2(items,null, getActivity(), adManager, true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }


    public void setupRefreshListener(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adItemIndex = 0;
                loadFavorites();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        initViews(rootView);
        setupRefreshListener();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reset so slot positions are counted again from the first favorite on every visible
            // load.
            adItemIndex = 0;
            loadFavorites();
        }
    }

}
