package com.google.android.gms.maps;

/**
 * Stand-in for the maps SDK's callback that receives the map once it exists.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
