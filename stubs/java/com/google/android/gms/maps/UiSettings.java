// Stand-in for Google Maps' gesture settings, not the real library.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean rotateGestures = true;
    private boolean scrollGestures = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }
}
