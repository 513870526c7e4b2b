package com.galletor.landtrackerpro.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import location.LocationAccuracyHelper;

/**
 * BroadcastReceiver to handle location update broadcasts.
 */
public class LocationBroadcastReceiver extends BroadcastReceiver {

    // Tag for log messages
    private static final String TAG = "LocationBroadcastRcvr";

    /**
     * Handles incoming location update intents
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Logged for every broadcast before the action is checked, so broadcasts with other
        // actions are logged too and then ignored.
        Log.d(TAG, "Received location update broadcast");

        // Forward the intent to the LocationAccuracyHelper for processing
        if ("com.galletor.landtrackerpro.LOCATION_UPDATE".equals(intent.getAction())) {
            // The action must match this string exactly, case included; anything else is dropped
            // without further handling.
            LocationAccuracyHelper.handleLocationIntent(context, intent);
        }
    }
}
