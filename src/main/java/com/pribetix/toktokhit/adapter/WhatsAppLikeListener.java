/*
 * Handles a tap on a row's whatsAppButton. It resets the toggle, then either shows the adapter's
 * interstitial and leaves the share to a WhatsAppAdListener, or starts the row's ShareTask at once
 * with "com.whatsapp". The row is an index into adapter.videos, resolved on each access. A
 * selected video is skipped on both the immediate and the deferred route.
 */
package com.pribetix.toktokhit.adapter;

import android.os.AsyncTask;
import android.os.Build;

import com.like.LikeButton;

class WhatsAppLikeListener implements com.like.OnLikeListener {
    /**
     * Holds the interstitial, the shouldShowAd() decision and the videos list; WhatsAppAdListener
     * reads the same adapter through this listener.
     */
    final VideoListAdapter2 adapter;
    /**
     * Needed only to reset whatsAppButton.
     */
    final VideoListAdapter2.ShareButtons holder;
    /**
     * Index into adapter.videos, set at construction and resolved again at every lookup.
     */
    final int position;
    /**
     * One AsyncTask for this tap, run here or from the ad listener. A second execute on the same
     * instance throws.
     */
    final VideoListAdapter2.ShareTask task;

    WhatsAppLikeListener(VideoListAdapter2 adapter, VideoListAdapter2.ShareButtons holder, int i, VideoListAdapter2.ShareTask task) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = i;
        this.task = task;
    }

    // Resets the button, then shows the interstitial when due or shares the video directly.
    @Override
    public void liked(LikeButton likeButton) {
        // Resets the toggle before branching, so the button shows as not liked on every outcome.
        this.holder.whatsAppButton.setLiked(false);
        if (this.adapter.interstitialAd.isLoaded()) {
            // The share waits for WhatsAppAdListener.onAdClosed() only when isLoaded() and shouldShowAd() are both
            // true. In every other case it runs here at once.
            if (this.adapter.shouldShowAd()) {
                this.adapter.interstitialAd.show();
                // The listener is attached after show(). Nothing is shared on this path until its
                // callback fires.
                this.adapter.interstitialAd.setAdListener(new WhatsAppAdListener(this));
            } else if (!this.adapter.videos.get(this.position).isSelected()) {
                // Ad loaded but shouldShowAd() false. For example, with isSelected() false, the
                // task starts immediately with no ad shown.
                if (Build.VERSION.SDK_INT >= 11) {
                    this.task.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            this.adapter.videos.get(this.position).getVideo(),
                            this.adapter.videos.get(this.position).getTitle(),
                            this.adapter.videos.get(this.position).getExtension(),
                            Integer.valueOf(this.position),
                            "com.whatsapp");
                } else {
                    this.task.execute(
                            this.adapter.videos.get(this.position).getVideo(),
                            this.adapter.videos.get(this.position).getTitle(),
                            this.adapter.videos.get(this.position).getExtension(),
                            Integer.valueOf(this.position),
                            "com.whatsapp");
                }
            }
        } else if (!this.adapter.videos.get(this.position).isSelected()) {
            // No ad is loaded, so the share starts here unless the video is already selected, with
            // the same API-level choice.
            if (Build.VERSION.SDK_INT >= 11) {
                this.task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        this.adapter.videos.get(this.position).getVideo(),
                        this.adapter.videos.get(this.position).getTitle(),
                        this.adapter.videos.get(this.position).getExtension(),
                        Integer.valueOf(this.position),
                        "com.whatsapp");
            } else {
                this.task.execute(
                        this.adapter.videos.get(this.position).getVideo(),
                        this.adapter.videos.get(this.position).getTitle(),
                        this.adapter.videos.get(this.position).getExtension(),
                        Integer.valueOf(this.position),
                        "com.whatsapp");
            }
        }
    }
}
