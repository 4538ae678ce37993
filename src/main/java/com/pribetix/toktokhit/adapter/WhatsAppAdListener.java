/*
 * Carries out the share that WhatsAppLikeListener put off while its interstitial was visible. On
 * close it calls afterAdClosed(), re-checks selection and starts the task with "com.whatsapp".
 * Everything is read through the stored like listener.
 */
package com.pribetix.toktokhit.adapter;

import android.os.AsyncTask;
import android.os.Build;

class WhatsAppAdListener extends com.google.android.gms.ads.AdListener {
    /**
     * The like listener that owns the adapter, row index and task.
     */
    final WhatsAppLikeListener listener;

    WhatsAppAdListener(WhatsAppLikeListener listener) {
        this.listener = listener;
    }

    // Ad callback: lets the adapter update, then shares the video if it is not selected yet.
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        listener.adapter.afterAdClosed();
        // The check runs after the ad closes and after afterAdClosed(), so a video selected in the
        // meantime is not shared.
        if (!listener.adapter.videos.get(listener.position).isSelected()) {
            // executeOnExecutor is available from API level 11; older devices call execute() with
            // the same five values.
            if (Build.VERSION.SDK_INT >= 11) {
                listener.task.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        listener.adapter.videos.get(listener.position).getVideo(),
                        listener.adapter.videos.get(listener.position).getTitle(),
                        listener.adapter.videos.get(listener.position).getExtension(),
                        listener.position,
                        "com.whatsapp");
            } else {
                listener.task.execute(
                        listener.adapter.videos.get(listener.position).getVideo(),
                        listener.adapter.videos.get(listener.position).getTitle(),
                        listener.adapter.videos.get(listener.position).getExtension(),
                        listener.position,
                        "com.whatsapp");
            }
        }
    }
}
