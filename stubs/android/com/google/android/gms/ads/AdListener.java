// Stand-in for AdMob's AdListener: the callbacks the app overrides (see README).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
