/*
 * Reacts to a tap on a row's facebookButton by clearing the toggle and choosing between an
 * interstitial and an immediate share. When the adapter has an ad loaded and shouldShowAd()
 * agrees, the ad is shown and a FacebookAdListener carries out the share on close. Otherwise the
 * row's ShareTask starts now with "com.facebook.katana". Both routes skip a video already marked
 * selected.
 */
package com.pribetix.toktokhit.adapter;

import android.os.AsyncTask;
import android.os.Build;

import com.like.LikeButton;

class FacebookLikeListener implements com.like.OnLikeListener {
    /**
     * Owner of the ad object, the ad decision and the videos list, all shared with
     * FacebookAdListener.
     */
    final VideoListAdapter2 adapter;
    /**
     * Holds the row's buttons; only facebookButton is touched, to reset it.
     */
    final VideoListAdapter2.ShareButtons holder;
    /**
     * Row index into adapter.videos, captured when the listener is built and resolved on each use.
     */
    final int position;
    /**
     * The single task instance for this tap. AsyncTask forbids a second execute, so it must be
     * unstarted when either path runs it.
     */
    final VideoListAdapter2.ShareTask task;

    FacebookLikeListener(VideoListAdapter2 adapter, VideoListAdapter2.ShareButtons holder, int i, VideoListAdapter2.ShareTask task) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = i;
        this.task = task;
    }

    // Resets the button, then shows the interstitial when due or shares the video directly.
    @Override
    public void liked(LikeButton likeButton) {
        // Resetting first means the button shows as not liked whichever branch follows, including
        // the one that shares nothing.
        this.holder.facebookButton.setLiked(false);
        if (this.adapter.interstitialAd.isLoaded()) {
            // Deferral to FacebookAdListener.onAdClosed() needs both isLoaded() and shouldShowAd() true. In every
            // other case the share starts at once.
            if (this.adapter.shouldShowAd()) {
                this.adapter.interstitialAd.show();
                // Attached after show(). This path shares nothing until the listener's callback runs.
                this.adapter.interstitialAd.setAdListener(new FacebookAdListener(this));
            } else if (!this.adapter.videos.get(this.position).isSelected()) {
                // Ad loaded but not due: the share is not postponed. For example, with
                // isSelected() false, the task starts at once.
                if (Build.VERSION.SDK_INT >= 11) {
                    this.task.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            this.adapter.videos.get(this.position).getVideo(),
                            this.adapter.videos.get(this.position).getTitle(),
                            this.adapter.videos.get(this.position).getExtension(),
                            Integer.valueOf(this.position), "com.facebook.katana");
                } else {
                    this.task.execute(
                            this.adapter.videos.get(this.position).getVideo(),
                            this.adapter.videos.get(this.position).getTitle(),
                            this.adapter.videos.get(this.position).getExtension(),
                            Integer.valueOf(this.position), "com.facebook.katana");
                }
            }
        } else if (!this.adapter.videos.get(this.position).isSelected()) {
            // No ad loaded, so there is nothing to show and the share cannot wait on a close
            // callback; it starts here unless the video is selected.
            if (Build.VERSION.SDK_INT >= 11) {
                this.task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        this.adapter.videos.get(this.position).getVideo(),
                        this.adapter.videos.get(this.position).getTitle(),
                        this.adapter.videos.get(this.position).getExtension(),
                        Integer.valueOf(this.position),
                        "com.facebook.katana");
            } else {
                this.task.execute(
                        this.adapter.videos.get(this.position).getVideo(),
                        this.adapter.videos.get(this.position).getTitle(),
                        this.adapter.videos.get(this.position).getExtension(),
                        Integer.valueOf(this.position), "com.facebook.katana");
            }
        }
    }
}
