package com.google.android.gms.maps;

/**
 * Stand-in for the maps SDK's callback told which renderer is in use.
 */
public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
