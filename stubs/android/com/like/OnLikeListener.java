// Stand-in for the LikeButton library's listener (see README).
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);
}
