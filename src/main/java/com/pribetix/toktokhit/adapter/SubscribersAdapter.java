/*
 * Shows a list of User records as RecyclerView rows with a round profile picture, a thumbnail and
 * a label, and opens UserActivity for a tapped row. Each bind starts two Picasso loads, one per
 * image view, each with drawable fallbacks for empty sources and failed loads. The adapter stores
 * the list it is given, so row count and bound data follow later edits to that same list.
 */
package com.pribetix.toktokhit.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.model.User;
import com.pribetix.toktokhit.ui.Activities.UserActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SubscribersAdapter extends RecyclerView.Adapter<SubscribersAdapter.SubscriberViewHolder> {
    /**
     * Used both as the Picasso context and to start UserActivity with a custom transition.
     */
    private Activity activity;
    /**
     * The caller's list object itself; bind positions and click handlers index into it directly.
     */
    private List<User> subscribers;

    public class SubscriberViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout itemLayout;
        private final TextView labelText;
        private final CircleImageView followIcon;
        private final ImageView thumbImage;

        /**
         * Finds the four views once per holder. Each cast must match the view type in
         * item_subscribe, or construction throws ClassCastException.
         */
        public SubscriberViewHolder(View view) {
            super(view);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_subscribte_item);
            this.thumbImage = (ImageView) view.findViewById(R.id.image_view_item_subscribe_thum);
            this.followIcon = (CircleImageView) view.findViewById(R.id.image_view_follow_iten);
            this.labelText = (TextView) view.findViewById(R.id.text_view_follow_itme_label);
        }
    }

    public SubscribersAdapter(List<User> list, Activity activity) {
        this.subscribers = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return this.subscribers.size();
    }

    @Override
    public void onBindViewHolder(SubscriberViewHolder subscriberViewHolder, int i) {
        RequestCreator request;
        // An empty image string loads the profile drawable as a resource instead of a URL.
        // isEmpty() is called on the value, so it must not be null.
        if (this.subscribers.get(i).getImage().isEmpty()) {
            request = Picasso.with(this.activity).load(R.drawable.profile);
        } else {
            request = Picasso.with(this.activity).load(this.subscribers.get(i).getImage());
        }
        // error and placeholder get the same drawable before into binds the request to the view.
        request.error(R.drawable.profile);
        request.placeholder(R.drawable.profile);
        request.into(subscriberViewHolder.followIcon);
        // An empty thumbnail loads as a null one does: the placeholder stays.
        String thumbnail = this.subscribers.get(i).getThumbnail();
        request = Picasso.with(this.activity).load(TextUtils.isEmpty(thumbnail) ? null : thumbnail);
        request.error(R.drawable.placeholder);
        request.placeholder(R.drawable.placeholder);
        request.into(subscriberViewHolder.thumbImage);
        // Label comes from getLabel(); the name is used only in the click extras.
        subscriberViewHolder.labelText.setText(this.subscribers.get(i).getLabel());
        // The handler keeps bind position i and reads subscribers.get(i) only when tapped, so it
        // sends whichever user is at that index at click time.
        subscriberViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Intent is built from the application context, but it is started from the
                // activity, which also applies the transition.
                Intent intent = new Intent(SubscribersAdapter.this.activity.getApplicationContext(), UserActivity.class);
                intent.putExtra("id", SubscribersAdapter.this.subscribers.get(i).getId());
                intent.putExtra("image", SubscribersAdapter.this.subscribers.get(i).getImage());
                intent.putExtra("name", SubscribersAdapter.this.subscribers.get(i).getName());
                SubscribersAdapter.this.activity.startActivity(intent);
                // Called after startActivity so the enter and exit animations apply to this
                // switch.
                SubscribersAdapter.this.activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    @Override
    public SubscriberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the row is not attached here; RecyclerView adds it when
        // the holder is laid out.
        return new SubscriberViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_subscribe, null));
    }
}
