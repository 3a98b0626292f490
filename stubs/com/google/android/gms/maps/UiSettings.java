// Stand-in for Google Play services' UiSettings (not served by any registry): stores the zoom-controls flag.
package com.google.android.gms.maps;

public final class UiSettings {
    private volatile boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        // The flag is only stored here, and no zoom buttons appear or disappear.
        zoomControlsEnabled = enabled;
    }
}
