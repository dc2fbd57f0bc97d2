/*
 * Gives every screen two helpers. checkPermissions asks Android only for the permissions not yet
 * granted. showTop must run after setContentView because it looks up banner_category and
 * caller_backvolume in that layout; it shows at most one loaded interstitial, adds the banner and
 * makes the back button act as the system back.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixviria.callername.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of every screen.
 */
public class BaseActivity extends Activity {
    /**
     * Returns true when the array is null or every permission is already granted. Otherwise it
     * requests only the missing ones with request code 1 and returns false, so the caller must
     * treat the change as not yet allowed.
     */
    public boolean checkPermissions(String[] permissionsToCheck) {
        if (permissionsToCheck == null) {
            return true;
        }
        List<String> list = new ArrayList<>();
        for (String permission : permissionsToCheck) {
            // For example, with READ_CONTACTS granted and the two phone permissions not, list
            // holds just the phone ones, in the given order.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        if (list.isEmpty()) {
            return true;
        }
        // The answer comes later and asynchronously, so false means pending, not denied.
        ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), 1);
        return false;
    }

    /**
     * Shows the screens' common top: the interstitial when one is loaded, the banner in
     * banner_category, and the back button caller_backvolume.
     */
    protected void showTop() {
        // Google's interstitial goes first; Facebook's is tried only when Google's is null or not
        // loaded.
        if (AdUtils.interstitialAd != null && AdUtils.interstitialAd.isLoaded()) {
            AdUtils.interstitialAd.show();
        } else if (FacebookAds.interstitialAd != null && FacebookAds.interstitialAd.isAdLoaded()) {
            FacebookAds.interstitialAd.show();
        }
        AdUtils.loadBanner(this, R.id.banner_category);
        findViewById(R.id.caller_backvolume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activity's default onBackPressed finishes the screen, which the tests check
                // through isFinishing.
                onBackPressed();
            }
        });
    }
}
