/*
 * Completes the share that FacebookMessengerLikeListener held back while its interstitial was
 * displayed. On close it calls afterAdClosed() on the adapter, re-checks the row's video and
 * starts the task with "com.facebook.orca". No fields other than the listener reference exist.
 */
package com.pribetix.toktokhit.adapter;

import android.os.AsyncTask;
import android.os.Build;

class FacebookMessengerAdListener extends com.google.android.gms.ads.AdListener {
    /**
     * Source of the adapter, row index and task used in the callback.
     */
    final FacebookMessengerLikeListener listener;

    FacebookMessengerAdListener(FacebookMessengerLikeListener listener) {
        this.listener = listener;
    }

    // Ad callback: lets the adapter update, then shares the video if it is not selected yet.
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        listener.adapter.afterAdClosed();
        // Checked after afterAdClosed(), so the selection state is the one in effect once the ad
        // has gone.
        if (!listener.adapter.videos.get(listener.position).isSelected()) {
            // Splits on API level 11, where executeOnExecutor was added; the argument order is the
            // same in both calls.
            if (Build.VERSION.SDK_INT >= 11) {
                listener.task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        listener.adapter.videos.get(listener.position).getVideo(),
                        listener.adapter.videos.get(listener.position).getTitle(),
                        listener.adapter.videos.get(listener.position).getExtension(),
                        listener.position,
                        "com.facebook.orca");
            } else {
                listener.task.execute(
                        listener.adapter.videos.get(listener.position).getVideo(),
                        listener.adapter.videos.get(listener.position).getTitle(),
                        listener.adapter.videos.get(listener.position).getExtension(),
                        listener.position,
                        "com.facebook.orca");
            }
        }
    }
}
