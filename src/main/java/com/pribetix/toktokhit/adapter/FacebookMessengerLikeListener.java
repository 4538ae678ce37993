/*
 * Responds to a tap on a row's messengerButton. It clears the toggle, then either displays the
 * adapter's interstitial and hands the share to a FacebookMessengerAdListener, or starts the row's
 * ShareTask directly with "com.facebook.orca". The video is found by index in adapter.videos each
 * time it is needed. A selected video is left unshared on both routes.
 */
package com.pribetix.toktokhit.adapter;

import android.os.AsyncTask;
import android.os.Build;

import com.like.LikeButton;

class FacebookMessengerLikeListener implements com.like.OnLikeListener {
    /**
     * Provides the ad, the shouldShowAd() decision and the video list; the ad listener reaches the
     * same adapter through this field.
     */
    final VideoListAdapter2 adapter;
    /**
     * Referenced only to reset messengerButton.
     */
    final VideoListAdapter2.ShareButtons holder;
    /**
     * Index fixed at construction; each getVideo(), getTitle() and getExtension() call resolves it
     * again against the current list.
     */
    final int position;
    /**
     * Run once, either below or from the ad listener. An AsyncTask throws IllegalStateException if
     * executed a second time.
     */
    final VideoListAdapter2.ShareTask task;

    FacebookMessengerLikeListener(VideoListAdapter2 adapter, VideoListAdapter2.ShareButtons holder, int i, VideoListAdapter2.ShareTask task) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = i;
        this.task = task;
    }

    // Resets the button, then shows the interstitial when due or shares the video directly.
    @Override
    public void liked(LikeButton likeButton) {
        // Clears the liked state before any branch, so the button looks untouched even when the ad
        // is shown instead.
        this.holder.messengerButton.setLiked(false);
        if (this.adapter.interstitialAd.isLoaded()) {
            // Only isLoaded() and shouldShowAd() both true defer the share to
            // FacebookMessengerAdListener.onAdClosed(). If either is false, the share runs here directly.
            if (this.adapter.shouldShowAd()) {
                this.adapter.interstitialAd.show();
                // Attached after show(). No share happens on this path until the listener's callback
                // runs.
                this.adapter.interstitialAd.setAdListener(new FacebookMessengerAdListener(this));
            } else if (!this.adapter.videos.get(this.position).isSelected()) {
                // Loaded ad, but shouldShowAd() returned false. For example, isLoaded() true,
                // shouldShowAd() false and isSelected() false share now rather than after an ad.
                if (Build.VERSION.SDK_INT >= 11) {
                    this.task.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            this.adapter.videos.get(this.position).getVideo(),
                            this.adapter.videos.get(this.position).getTitle(),
                            this.adapter.videos.get(this.position).getExtension(),
                            Integer.valueOf(this.position),
                            "com.facebook.orca");
                } else {
                    this.task.execute(
                            this.adapter.videos.get(this.position).getVideo(),
                            this.adapter.videos.get(this.position).getTitle(),
                            this.adapter.videos.get(this.position).getExtension(),
                            Integer.valueOf(this.position),
                            "com.facebook.orca");
                }
            }
        } else if (!this.adapter.videos.get(this.position).isSelected()) {
            // The no-ad case shares immediately, gated only by isSelected(), and uses the same
            // API-level choice as the other calls.
            if (Build.VERSION.SDK_INT >= 11) {
                this.task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        this.adapter.videos.get(this.position).getVideo(),
                        this.adapter.videos.get(this.position).getTitle(),
                        this.adapter.videos.get(this.position).getExtension(),
                        Integer.valueOf(this.position),
                        "com.facebook.orca");
            } else {
                this.task.execute(
                        this.adapter.videos.get(this.position).getVideo(),
                        this.adapter.videos.get(this.position).getTitle(),
                        this.adapter.videos.get(this.position).getExtension(),
                        Integer.valueOf(this.position),
                        "com.facebook.orca");
            }
        }
    }
}
