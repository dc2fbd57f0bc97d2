// Stand-in for the ad network's banner view, whose SDK can't be had here: an empty view that
// never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * The SDK's AdView is a ViewGroup; this one is a bare View.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
