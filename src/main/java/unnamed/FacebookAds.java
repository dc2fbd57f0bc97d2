/*
 * Static interstitial slot that showTop checks only after the Google one.
 */
package unnamed;

import com.facebook.ads.InterstitialAd;

/**
 * Facebook's interstitial. Nothing in the app loads one yet, so it stays null.
 */
public class FacebookAds {
    public static InterstitialAd interstitialAd;
}
