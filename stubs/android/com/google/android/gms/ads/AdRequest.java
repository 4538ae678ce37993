// Stand-in for AdMob's AdRequest (no ad network is reached here; see README).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
