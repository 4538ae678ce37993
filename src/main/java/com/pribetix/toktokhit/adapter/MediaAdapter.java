package com.pribetix.toktokhit.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// SKELETON (to be written for issue 6)
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MediaAdapter(java.util.ArrayList<com.pribetix.toktokhit.model.UploadRequest> items, Activity activity) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
