// Stand-in for Google Maps' map, not the real library: keeps its markers, camera and settings, and
// renders each marker as a line of text (its title) in the map fragment's view; tapping a marker's
// text stands for tapping its info window.
package com.google.android.gms.maps;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private ViewGroup view;
    private LatLngBounds camera;
    private boolean myLocationEnabled;
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap() {
    }

    void render(ViewGroup view) {
        this.view = view;
        view.removeAllViews();
        for (Marker marker : markers) {
            show(marker);
        }
    }

    private void show(Marker marker) {
        if (view == null) {
            return;
        }
        TextView text = new TextView(view.getContext());
        text.setText(marker.getTitle());
        text.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        view.addView(text);
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        if (view != null) {
            view.removeAllViews();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        show(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.bounds;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
