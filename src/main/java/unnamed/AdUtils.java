/*
 * Keeps the one interstitial slot that showTop and startWithAd share, and adds banner views to
 * screens.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The ad network's interstitial and banner. Nothing in the app loads an interstitial yet, so it
 * stays null.
 */
public class AdUtils {
    /**
     * Static, so every screen sees the same ad; both readers check for null and isLoaded before
     * calling show.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Puts the ad network's banner view into the container with the given id.
     */
    public static void loadBanner(Activity activity, int containerId) {
        ((ViewGroup) activity.findViewById(containerId)).addView(new AdView(activity));
    }

    /**
     * Shows the interstitial first when showAd is set and one is loaded, then starts the intent
     * from the activity, and finishes that activity when finish is set.
     */
    public static void startWithAd(Intent intent, Activity activity, boolean showAd, boolean finish) {
        if (showAd && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Runs whether or not an ad was shown, so the next screen opens in every case.
        activity.startActivity(intent);
        // finish comes after startActivity, so the caller leaves the back stack once the new
        // screen has been started.
        if (finish) {
            activity.finish();
        }
    }
}
