package com.pribetix.toktokhit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.model.Category;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One cell per category: its image and title. Shares the caller's list, so a notify after the
 * caller refills it is enough.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    private List<Category> categories;
    private Activity activity;

    public CategoryAdapter(List<Category> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        CategoryHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image_view_item_category);
            this.title = (TextView) view.findViewById(R.id.text_view_item_category);
        }
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        Category category = categories.get(position);
        holder.title.setText(category.getTitle());
        Picasso.with(activity).load(category.getImage()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
