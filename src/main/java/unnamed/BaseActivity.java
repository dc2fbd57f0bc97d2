package unnamed;

import android.app.Activity;
import android.view.View;

import com.ixviria.callername.R;

/**
 * The base of every screen.
 */
public class BaseActivity extends Activity {
    /**
     * Shows the screens' common top: the interstitial when one is loaded, the banner in
     * banner_category, and the back button caller_backvolume.
     */
    protected void showTop() {
        if (AdUtils.interstitialAd != null && AdUtils.interstitialAd.isLoaded()) {
            AdUtils.interstitialAd.show();
        } else if (FacebookAds.interstitialAd != null && FacebookAds.interstitialAd.isAdLoaded()) {
            FacebookAds.interstitialAd.show();
        }
        AdUtils.loadBanner(this, R.id.banner_category);
        findViewById(R.id.caller_backvolume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
