/*
 * Finishes a share that FacebookLikeListener postponed while its interstitial was on screen. When
 * the ad closes, it lets the adapter run afterAdClosed(), then starts the like listener's task for
 * the same row with "com.facebook.katana" as the target string. All state comes from that
 * listener.
 */
package com.pribetix.toktokhit.adapter;

import android.os.AsyncTask;
import android.os.Build;


class FacebookAdListener extends com.google.android.gms.ads.AdListener {
    /**
     * The like listener that created this object; its adapter, position and task drive the
     * callback.
     */
    final FacebookLikeListener listener;

    FacebookAdListener(FacebookLikeListener facebookLikeListener) {
        this.listener = facebookLikeListener;
    }

    // Ad callback: lets the adapter update, then shares the video if it is not selected yet.
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        this.listener.adapter.afterAdClosed();
        // Read at close time rather than at tap time, and after afterAdClosed(), so a video that
        // became selected in between is skipped.
        if (!this.listener.adapter.videos.get(this.listener.position).isSelected()) {
            // API level 11 is the first with executeOnExecutor. Below it, execute() is used with
            // the same five arguments.
            if (Build.VERSION.SDK_INT >= 11) {
                this.listener.task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        this.listener.adapter.videos.get(this.listener.position).getVideo(),
                        this.listener.adapter.videos.get(this.listener.position).getTitle(),
                        this.listener.adapter.videos.get(this.listener.position).getExtension(),
                        this.listener.position,
                        "com.facebook.katana");
            } else {
                this.listener.task.execute(
                        this.listener.adapter.videos.get(this.listener.position).getVideo(),
                        this.listener.adapter.videos.get(this.listener.position).getTitle(),
                        this.listener.adapter.videos.get(this.listener.position).getExtension(),
                        Integer.valueOf(this.listener.position),
                        "com.facebook.katana");
            }
        }
    }
}
