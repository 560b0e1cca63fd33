// Stand-in for Google Play services location (needs the phone's Play services app, which is not
// here), not the real library: the fused client answers from the phone's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
