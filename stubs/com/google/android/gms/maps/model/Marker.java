package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps SDK's marker; the map redraws when it changes.
 */
public final class Marker {
    public final MarkerOptions options;
    public boolean removed;
    public boolean infoWindowShown;
    private final Runnable changed;

    public Marker(MarkerOptions options, Runnable changed) {
        this.options = options;
        this.changed = changed;
    }

    /**
     * Removes the marker from its map.
     */
    public void remove() {
        removed = true;
        infoWindowShown = false;
        changed.run();
    }

    /**
     * Shows the marker's info window.
     */
    public void showInfoWindow() {
        if (!removed) {
            infoWindowShown = true;
            changed.run();
        }
    }
}
