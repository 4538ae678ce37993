/*
 * Lists downloaded videos recorded by DownloadsStore in a single-column list and drops entries
 * whose local file no longer exists. Each time the fragment becomes visible, or the user pulls to
 * refresh, loadDownloads reads the store and keeps only the entries whose getLocalVideoPath file
 * exists. It writes that filtered list back, so missing files are removed from the store for good.
 * It then shows either the list or an empty-state image. initViews must run first because it
 * assigns the views and the adapter that loadDownloads uses.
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
import com.pribetix.toktokhit.data.DownloadsStore;
import com.pribetix.toktokhit.model.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsFragement  extends Fragment {

    private RecyclerView recyclerView;
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView emptyImage;
    private VideoListAdapter2 adapter;
    private GridLayoutManager layoutManager;
    private d.i.a.a.c_2 adManager;
    /**
     * The adapter holds this same list, so it is refilled in place and never reassigned.
     */
    private List<Video> items = new ArrayList<Video>();
    private Integer adItemIndex;

    public DownloadsFragement(){

    }


    public void loadDownloads(){
        swipeRefresh.setRefreshing(true);
        DownloadsStore dm = new DownloadsStore(getActivity().getApplicationContext());
        List<Video> videosFound = dm.getAll();
        if(videosFound == null){
            videosFound = new ArrayList<Video>();
        }
        // Cleared before filtering so each load rebuilds the list from the store alone.
        items.clear();
        for(int i=0; i< videosFound.size(); i++){

            // Example: if three videos are stored and the second file was deleted, two items
            // remain and the store is saved with those two.
            File f= new File(videosFound.get(i).getLocalVideoPath());
            if(f.exists()){
                items.add(videosFound.get(i));
            }

        }
        // saveAll receives a new list holding the same Video objects as items.
        List<Video> vids = new ArrayList<Video>();
        for(int i=0; i< items.size(); i++){
            vids.add(items.get(i));
        }
        dm.saveAll(vids);
        // When nothing remains, the list is hidden and the empty image is shown instead.
        if(items.size() != 0){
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
        //view objects
        RelativeLayout layout = v.findViewById(R.id.activity_downloads);
        recyclerView = v.findViewById(R.id.recycle_view_home_download);
        swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refreshl_home_download);
        emptyImage = v.findViewById(R.id.imageView_empty_download);
        // One span in a vertical grid, so it lays out like a plain list.
        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, GridLayoutManager.VERTICAL,false);

        // Configured with the recycler view and R.layout.dialog_view; a() then returns the object
        // that is passed into the adapter as its fourth argument.
        d.i.a.a.c_2.g_2 builder =  new d.i.a.a.c_2.g_2(getActivity());
        builder.b(recyclerView);

        builder.c(R.layout.dialog_view);
        adManager = builder.a();
        adapter = new VideoListAdapter2(items, null, getActivity(), adManager, false, true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setupRefreshListener(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adItemIndex = 0;
                loadDownloads();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        initViews(rootView);
        setupRefreshListener();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible, not just the first time, so files
        // deleted elsewhere disappear on return.
        if (isVisibleToUser) {
             loadDownloads();
        }
    }

}
