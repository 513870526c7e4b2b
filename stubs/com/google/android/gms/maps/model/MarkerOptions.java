package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps SDK's marker options.
 */
public final class MarkerOptions {
    /**
     * These fields are public here, whereas the maps SDK keeps them private behind getters such as
     * getPosition and getTitle.
     */
    public LatLng position;
    public boolean draggable;
    public String title;
    public String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
