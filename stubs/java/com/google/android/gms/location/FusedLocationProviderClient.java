// Stand-in for Google Play services' fused location client, not the real library: the last
// location is the newest last known location of all the LocationManager's providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Completes with null when no provider knows a location; fails without location permission. */
    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null
                        || location.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos()
                        || (location.getElapsedRealtimeNanos() == newest.getElapsedRealtimeNanos()
                            && location.getTime() > newest.getTime()))) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(newest);
    }
}
