// Stand-in for the LikeButton library: an image button that toggles its liked state on click and
// calls its OnLikeListener when it becomes liked (see README).
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class LikeButton extends ImageView implements View.OnClickListener {
    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        setSelected(liked);
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    public void onClick(View view) {
        setLiked(!liked);
        if (liked && listener != null) {
            listener.liked(this);
        }
    }
}
