// Stand-in for Google Mobile Ads' set-up, not the real library: there is no ad network to reach,
// so initializing only records it in the log (tag "MobileAds").
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "Initialized for " + context.getPackageName() + " (placeholder ads, no network)");
    }
}
