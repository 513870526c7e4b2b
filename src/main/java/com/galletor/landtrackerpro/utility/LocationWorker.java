package com.galletor.landtrackerpro.utility;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.BaseBundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.LocationResult;

/**
 * Worker class to handle location updates running in the background
 */
public class LocationWorker extends Worker {

    /**
     * Process a location update intent
     * @param intent The intent containing location updates
     */
    private void processIntent(Intent intent) {
        // Every exception in this block is caught here, so processIntent never throws and doWork
        // reports success even when nothing was broadcast.
        try {
            // Check if we have location results in the intent
            if (LocationResult.hasResult(intent)) {
                LocationResult locResult = LocationResult.extractResult(intent);
                if (locResult != null) {
                    // Get the last location from the result
                    Location location = locResult.getLastLocation();
                    if (location == null) {
                        // A result with no location ends processing silently, without a broadcast.
                        return;
                    }
                    // Broadcast the location to listeners
                    Intent broadcastIntent = new Intent("com.galletor.landtrackerpro.ACTION_LOCATION");
                    broadcastIntent.putExtra("com.galletor.landtrackerpro.ACTION_LOCATION_EXTRA", location);
                    this.getApplicationContext().sendBroadcast(broadcastIntent);
                }
            }
        } catch (Exception e) {
            // Log the error
            Log.e("LocationWorker", "Error processing location update: " + e.getMessage());

            // Fallback in case the extra isn't a LocationResult
            try {
                // This path runs only when the first block threw. It rebroadcasts only a bare
                // Location stored under the LocationResult key; any other object is ignored.
                BaseBundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("com.google.android.gms.location.EXTRA_LOCATION_RESULT")) {
                    Object obj = extras.get("com.google.android.gms.location.EXTRA_LOCATION_RESULT");
                    if (obj instanceof Location) {
                        Location location = (Location) obj;

                        // Broadcast the location to listeners
                        Intent broadcastIntent = new Intent("com.galletor.landtrackerpro.ACTION_LOCATION");
                        broadcastIntent.putExtra("com.galletor.landtrackerpro.ACTION_LOCATION_EXTRA", location);
                        this.getApplicationContext().sendBroadcast(broadcastIntent);
                    }
                }
            } catch (Exception e2) {
                // Both failures are only logged; the worker result is not affected.
                Log.e("LocationWorker", "Fallback also failed: " + e2.getMessage());
            }
        }
    }

    /**
     * Constructor
     * @param context Application context
     * @param params Worker parameters
     */
    public LocationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Execute the background work
     * @return Result of the work
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.d("LocationWorker", "Starting location work");

        // The input holds an Intent serialized as a URI string; it is rebuilt with parseUri and
        // flags 0.
        String intentUri = getInputData().getString("location_intent_extra");
        if (intentUri != null) {
            try {
                Intent intent = Intent.parseUri(intentUri, 0);
                processIntent(intent);
                return Result.success();
            } catch (Exception exception) {
                Log.e("LocationWorker", "Error processing location update: " + exception.getMessage());
                // A string that cannot be parsed returns failure, not retry, so this work is not
                // run again.
                return Result.failure();
            }
        } else {
            Log.e("LocationWorker", "No intent data provided");
            // A missing key returns failure at once; nothing is processed.
            return Result.failure();
        }
    }
}
