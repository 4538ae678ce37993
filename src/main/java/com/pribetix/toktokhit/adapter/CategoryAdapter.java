package com.pribetix.toktokhit.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// SKELETON (to be written for issue 6)
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public CategoryAdapter(java.util.List<com.pribetix.toktokhit.model.Category> items, Activity activity) {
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
