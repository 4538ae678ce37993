package com.pribetix.toktokhit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.model.UploadRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The status files: an image is shown from its file, a video (flag 0) is marked as a video.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {
    private ArrayList<UploadRequest> files;
    private Activity activity;

    public MediaAdapter(ArrayList<UploadRequest> files, Activity activity) {
        this.files = files;
        this.activity = activity;
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView videoLabel;

        MediaHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image_view_item_media);
            this.videoLabel = (TextView) view.findViewById(R.id.text_view_item_media_video);
        }
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false);
        return new MediaHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, int position) {
        UploadRequest media = files.get(position);
        if (media.getMaxRetries() == 0) {
            holder.videoLabel.setVisibility(View.VISIBLE);
            // a recycled cell may still be loading an image file
            Picasso.with(activity).cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.placeholder);
        } else {
            holder.videoLabel.setVisibility(View.GONE);
            Picasso.with(activity).load(media.getFile()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).fit().centerCrop().into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
