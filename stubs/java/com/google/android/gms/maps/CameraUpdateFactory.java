// Stand-in for Google Maps' camera move factory, not the real library. Without real tiles there is
// no viewport to fit, so the size and padding are not used.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(bounds);
    }
}
