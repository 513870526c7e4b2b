package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for the maps SDK's initializer: there is no renderer to load here, so it only tells
 * the callback which renderer it got, the one asked for.
 */
public final class MapsInitializer {
    public enum Renderer { LEGACY, LATEST }

    private MapsInitializer() {
    }

    public static void initialize(Context context, Renderer preferred, OnMapsSdkInitializedCallback callback) {
        callback.onMapsSdkInitialized(preferred);
    }
}
