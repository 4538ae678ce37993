/*
 * Handles a tap on one row's share button. It resets the button, then either shows the adapter's
 * interstitial and leaves the share to a new AllAppsAdListener, or starts the row's share task at
 * once. The row is an index into adapter.videos that is resolved on each access, not a stored
 * video. A video whose isSelected() is true is not shared, whether the share is immediate or
 * deferred.
 */
package com.pribetix.toktokhit.adapter;

import android.os.AsyncTask;
import android.os.Build;

import com.like.LikeButton;

class AllAppsLikeListener implements com.like.OnLikeListener {
    /**
     * Supplies interstitialAd, shouldShowAd(), afterAdClosed() and the videos list, which this
     * listener and its ad listener both read.
     */
    final VideoListAdapter2 adapter;
    /**
     * Used only to reset allAppsButton at the start of liked().
     */
    final VideoListAdapter2.ShareButtons holder;
    /**
     * Index into adapter.videos, fixed at construction. If the list changes before the tap,
     * whatever then sits at this index is the video shared.
     */
    final int position;
    /**
     * Started either here or from AllAppsAdListener. An AsyncTask instance can be executed only
     * once, so this task must not have run before.
     */
    final VideoListAdapter2.ShareTask task;

    AllAppsLikeListener(VideoListAdapter2 adapter, VideoListAdapter2.ShareButtons holder, int i, VideoListAdapter2.ShareTask task) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = i;
        this.task = task;
    }

    // Resets the button, then shows the interstitial when due or shares the video directly.
    @Override
    public void liked(LikeButton likeButton) {
        // Puts the toggle back to not liked, so a tap acts as a one-shot press and the button
        // never stays in the liked state.
        this.holder.allAppsButton.setLiked(false);
        if (this.adapter.interstitialAd.isLoaded()) {
            // Only isLoaded() and shouldShowAd() both true hand the share to AllAppsAdListener.onAdClosed(). Every
            // other case shares here directly.
            if (this.adapter.shouldShowAd()) {
                this.adapter.interstitialAd.show();
                // Attached after show(). Nothing is shared on this path until its callback fires.
                this.adapter.interstitialAd.setAdListener(new AllAppsAdListener(this));
            } else if (!this.adapter.videos.get(this.position).isSelected()) {
                // Reached when an ad is loaded but shouldShowAd() is false. For example,
                // isLoaded() true, shouldShowAd() false and isSelected() false start the task now
                // with "com.android.all".
                if (Build.VERSION.SDK_INT >= 11) {
                    this.task.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            this.adapter.videos.get(this.position).getVideo(),
                            this.adapter.videos.get(this.position).getTitle(),
                            this.adapter.videos.get(this.position).getExtension(),
                            Integer.valueOf(this.position), "com.android.all");
                } else {
                    this.task.execute(
                            this.adapter.videos.get(this.position).getVideo(),
                            this.adapter.videos.get(this.position).getTitle(),
                            this.adapter.videos.get(this.position).getExtension(),
                            Integer.valueOf(this.position), "com.android.all");
                }
            }
        } else if (!this.adapter.videos.get(this.position).isSelected()) {
            // Reached when no ad is loaded. The share starts at once unless the video is already
            // selected, with the same API-level split as above.
            if (Build.VERSION.SDK_INT >= 11) {
                this.task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        this.adapter.videos.get(this.position).getVideo(),
                        this.adapter.videos.get(this.position).getTitle(),
                        this.adapter.videos.get(this.position).getExtension(),
                        Integer.valueOf(this.position),
                        "com.android.all");
            } else {
                this.task.execute(
                        this.adapter.videos.get(this.position).getVideo(),
                        this.adapter.videos.get(this.position).getTitle(),
                        this.adapter.videos.get(this.position).getExtension(),
                        Integer.valueOf(this.position), "com.android.all");
            }
        }
    }
}
