// Stand-in for Google Maps' map fragment (the real one needs the phone's Play services app, which
// is not here), not the real library: a plain fragment whose view is the GoogleMap stand-in's
// rendering; getMapAsync hands that map to the callback on the main thread once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        map.render(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (getView() != null) {
            deliver();
        }
    }

    private void deliver() {
        for (OnMapReadyCallback callback : waiting) {
            main.post(() -> callback.onMapReady(map));
        }
        waiting.clear();
    }
}
