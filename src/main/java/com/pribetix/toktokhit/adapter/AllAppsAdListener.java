/*
 * Starts a deferred share after an interstitial closes, for the AllAppsLikeListener that showed
 * it. It keeps no state of its own: the adapter, row index and task all come from that listener.
 * The share uses the same five-argument task start the like listener would make directly, ending
 * with "com.android.all".
 */
package com.pribetix.toktokhit.adapter;

import android.os.AsyncTask;
import android.os.Build;


class AllAppsAdListener extends com.google.android.gms.ads.AdListener {
    /**
     * The like listener that attached this object; every value the callback needs is read through
     * it.
     */
    final AllAppsLikeListener listener;

    AllAppsAdListener(AllAppsLikeListener allAppsLikeListener) {
        this.listener = allAppsLikeListener;
    }

    // Ad callback: lets the adapter update, then shares the video if it is not selected yet.
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        this.listener.adapter.afterAdClosed();
        // The video is looked up by index only when the ad closes, after afterAdClosed() has run,
        // so the check sees whatever state that call leaves.
        if (!this.listener.adapter.videos.get(this.listener.position).isSelected()) {
            // executeOnExecutor exists only from API level 11, so older devices fall back to
            // execute(). Both pass video, title, extension, position and the target string in that
            // order.
            if (Build.VERSION.SDK_INT >= 11) {
                this.listener.task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        this.listener.adapter.videos.get(this.listener.position).getVideo(),
                        this.listener.adapter.videos.get(this.listener.position).getTitle(),
                        this.listener.adapter.videos.get(this.listener.position).getExtension(),
                        this.listener.position, "com.android.all");
            } else {
                this.listener.task.execute(
                        this.listener.adapter.videos.get(this.listener.position).getVideo(),
                        this.listener.adapter.videos.get(this.listener.position).getTitle(),
                        this.listener.adapter.videos.get(this.listener.position).getExtension(),
                        Integer.valueOf(this.listener.position), "com.android.all");
            }
        }
    }
}
