// Stand-in for Facebook's interstitial, whose SDK can't be had here: it never loads an ad.
package com.facebook.ads;

public class InterstitialAd {
    /**
     * The SDK's isAdLoaded returns true after a successful load.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
