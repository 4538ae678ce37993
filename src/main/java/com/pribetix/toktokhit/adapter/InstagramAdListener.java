/*
 * Performs the share that InstagramLikeListener postponed behind its interstitial. When the ad
 * closes, it notifies the adapter through afterAdClosed(), then, if the row's video is still
 * unselected, starts the task with "com.instagram.android". It reaches everything through the
 * stored like listener.
 */
package com.pribetix.toktokhit.adapter;

import android.os.AsyncTask;
import android.os.Build;


class InstagramAdListener extends com.google.android.gms.ads.AdListener {
    /**
     * The like listener that attached this ad listener and owns the row's state.
     */
    final InstagramLikeListener listener;

    InstagramAdListener(InstagramLikeListener instagramLikeListener) {
        this.listener = instagramLikeListener;
    }

    // Ad callback: lets the adapter update, then shares the video if it is not selected yet.
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        this.listener.adapter.afterAdClosed();
        // The lookup happens only after the ad closes and afterAdClosed() has run, so selection
        // changes made meanwhile are respected.
        if (!this.listener.adapter.videos.get(this.listener.position).isSelected()) {
            // executeOnExecutor needs API level 11 or later; older devices call execute() with the
            // same arguments.
            if (Build.VERSION.SDK_INT >= 11) {
                this.listener.task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        this.listener.adapter.videos.get(this.listener.position).getVideo(),
                        this.listener.adapter.videos.get(this.listener.position).getTitle(),
                        this.listener.adapter.videos.get(this.listener.position).getExtension(),
                        this.listener.position, "com.instagram.android");
            } else {
                this.listener.task.execute(
                        this.listener.adapter.videos.get(this.listener.position).getVideo(),
                        this.listener.adapter.videos.get(this.listener.position).getTitle(),
                        this.listener.adapter.videos.get(this.listener.position).getExtension(),
                        Integer.valueOf(this.listener.position), "com.instagram.android");
            }
        }
    }
}
