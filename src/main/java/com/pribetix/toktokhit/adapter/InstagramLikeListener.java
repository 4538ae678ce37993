/*
 * Processes a tap on a row's instagramButton. It resets the toggle and, depending on whether an ad
 * is loaded and due, either shows the interstitial with an InstagramAdListener to share after it
 * closes, or starts the ShareTask right away with "com.instagram.android". The row is addressed by
 * an index into adapter.videos, not by a stored video object. A video already selected is not
 * shared.
 */
package com.pribetix.toktokhit.adapter;

import android.os.AsyncTask;
import android.os.Build;

import com.like.LikeButton;

class InstagramLikeListener implements com.like.OnLikeListener {
    /**
     * Shared with InstagramAdListener: holds the interstitial, the shouldShowAd() check and the
     * videos list.
     */
    final VideoListAdapter2 adapter;
    /**
     * Only instagramButton is used, to clear its liked state.
     */
    final VideoListAdapter2.ShareButtons holder;
    /**
     * Index into adapter.videos captured at construction and looked up again on every access.
     */
    final int position;
    /**
     * One AsyncTask for this tap, started here or after the ad closes; executing it twice throws.
     */
    final VideoListAdapter2.ShareTask task;

    InstagramLikeListener(VideoListAdapter2 adapter, VideoListAdapter2.ShareButtons holder, int i, VideoListAdapter2.ShareTask task) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = i;
        this.task = task;
    }

    // Resets the button, then shows the interstitial when due or shares the video directly.
    @Override
    public void liked(LikeButton likeButton) {
        // Done before the branching, so the button returns to not liked whether the share starts,
        // waits or is skipped.
        this.holder.instagramButton.setLiked(false);
        if (this.adapter.interstitialAd.isLoaded()) {
            // The share is deferred to InstagramAdListener.onAdClosed() only when isLoaded() and shouldShowAd()
            // both hold. Otherwise it runs immediately below.
            if (this.adapter.shouldShowAd()) {
                this.adapter.interstitialAd.show();
                // Attached after show(). On this path the share waits for the listener's callback.
                this.adapter.interstitialAd.setAdListener(new InstagramAdListener(this));
            } else if (!this.adapter.videos.get(this.position).isSelected()) {
                // Loaded ad, not due yet. For example, shouldShowAd() false and isSelected() false
                // start the share now with no ad shown.
                if (Build.VERSION.SDK_INT >= 11) {
                    this.task.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            this.adapter.videos.get(this.position).getVideo(),
                            this.adapter.videos.get(this.position).getTitle(),
                            this.adapter.videos.get(this.position).getExtension(),
                            Integer.valueOf(this.position), "com.instagram.android");
                } else {
                    this.task.execute(
                            this.adapter.videos.get(this.position).getVideo(),
                            this.adapter.videos.get(this.position).getTitle(),
                            this.adapter.videos.get(this.position).getExtension(),
                            Integer.valueOf(this.position),
                            "com.instagram.android"
                    );
                }
            }
        } else if (!this.adapter.videos.get(this.position).isSelected()) {
            // No loaded ad: the share runs immediately unless the video is selected, using
            // executeOnExecutor from API level 11.
            if (Build.VERSION.SDK_INT >= 11) {
                this.task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        this.adapter.videos.get(this.position).getVideo(),
                        this.adapter.videos.get(this.position).getTitle(),
                        this.adapter.videos.get(this.position).getExtension(),
                        Integer.valueOf(this.position), "com.instagram.android"
                );
            } else {
                this.task.execute(
                        this.adapter.videos.get(this.position).getVideo(),
                        this.adapter.videos.get(this.position).getTitle(),
                        this.adapter.videos.get(this.position).getExtension(),
                        Integer.valueOf(this.position),
                        "com.instagram.android"
                );
            }
        }
    }
}
