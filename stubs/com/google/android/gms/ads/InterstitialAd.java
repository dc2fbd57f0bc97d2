// Stand-in for the ad network's interstitial, whose SDK can't be had here: it never loads an ad.
package com.google.android.gms.ads;

public class InterstitialAd {
    /**
     * The SDK's isLoaded returns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
