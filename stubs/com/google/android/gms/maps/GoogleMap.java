// Stand-in for Google Play services' GoogleMap (not served by any registry): keeps markers and camera, and lists markers as tappable text lines.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnInfoWindowClickListener infoWindowClickListener;
    private volatile CameraUpdate camera;
    private volatile boolean myLocationEnabled;
    private LinearLayout markerList; // touched on the main thread only

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // No location permission check here, unlike Play services, which throws SecurityException
        // without it.
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        synchronized (markers) {
            markers.add(marker);
        }
        render();
        return marker;
    }

    public void clear() {
        synchronized (markers) {
            markers.clear();
        }
        render();
    }

    /** Snapshot of the markers currently on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        synchronized (markers) {
            return new ArrayList<>(markers);
        }
    }

    /** Called by MapFragment on the main thread when its view is created (or destroyed, with null). */
    void attach(LinearLayout list) {
        markerList = list;
        render();
    }

    private void render() {
        // Calls from other threads are posted to the main thread here, whereas Play services'
        // GoogleMap must be called on the main thread and throws otherwise.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::render);
            return;
        }
        LinearLayout list = markerList;
        if (list == null) {
            return;
        }
        list.removeAllViews();
        for (final Marker marker : getMarkers()) {
            TextView line = new TextView(list.getContext());
            LatLng p = marker.getPosition();
            line.setText(marker.getTitle() + " (" + (p == null ? "?" : p.latitude + ", " + p.longitude) + ")");
            line.setPadding(16, 16, 16, 16);
            line.setOnClickListener(v -> {
                OnInfoWindowClickListener l = infoWindowClickListener;
                if (l != null) {
                    l.onInfoWindowClick(marker);
                }
            });
            list.addView(line);
        }
    }
}
