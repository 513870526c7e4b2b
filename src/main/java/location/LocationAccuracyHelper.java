/*
 * Starts and stops platform location updates for one activity at a time, and turns each delivered
 * fix into a LocationWorker job. start needs fine or coarse permission and an enabled provider. If
 * the provider is off, start opens the location settings once and waits for onSettingsResolved.
 * The accuracy choice lives in default shared preferences. saveState and restoreState carry the
 * settings-request flag across activity recreation, so settings are not opened a second time.
 */
package location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.galletor.landtrackerpro.utility.LocationBroadcastReceiver;
import com.galletor.landtrackerpro.utility.LocationWorker;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;

/**
 * Asks the platform for location updates for the running activity: from GPS with high accuracy,
 * from the network otherwise. Updates reach LocationBroadcastReceiver, which hands them to
 * handleLocationIntent.
 */
public class LocationAccuracyHelper {
    private static final String KEY_HIGH_ACCURACY = "location_high_accuracy";
    private static final String KEY_SETTINGS_REQUESTED = "location_settings_requested";
    /**
     * There is one static instance for the process, so started and settingsRequested are shared by
     * every activity that uses it.
     */
    private static LocationAccuracyHelper instance;

    private AppCompatActivity activity;
    private boolean started;
    private boolean settingsRequested;

    private LocationAccuracyHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The helper, bound to the given (running) activity.
     */
    public static LocationAccuracyHelper getInstance(AppCompatActivity activity) {
        if (instance == null) {
            instance = new LocationAccuracyHelper(activity);
        }
        // Rebinding on every call makes later calls use the newest activity, not the one that
        // created the instance.
        instance.activity = activity;
        return instance;
    }

    /**
     * Enqueues LocationWorker with the update's location, carried as an intent URI.
     */
    public static void handleLocationIntent(Context context, Intent intent) {
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        // Intents without a KEY_LOCATION_CHANGED location are ignored.
        if (location == null) return;
        Intent result = new Intent();
        LocationResult.create(Collections.singletonList(location)).addToIntent(result);
        // WorkManager Data holds only simple values, so the fix is wrapped in a LocationResult
        // intent and flattened to a URI string under location_intent_extra.
        Data input = new Data.Builder().putString("location_intent_extra", result.toUri(0)).build();
        // Each fix enqueues its own job, with no uniqueness, so a burst of fixes gives a burst of
        // jobs.
        WorkManager.getInstance(context).enqueue(
                new OneTimeWorkRequest.Builder(LocationWorker.class).setInputData(input).build());
    }

    public void start() {
        Context context = activity.getApplicationContext();
        // Either permission is enough. With neither, start returns silently and started stays
        // false.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The preference is read on every start, so a change takes effect at the next start.
        String provider = isHighAccuracy() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!manager.isProviderEnabled(provider)) {
            // Asked once; the answer comes back through onSettingsResolved.
            if (!settingsRequested) {
                settingsRequested = true;
                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1001);
            }
            return;
        }
        // A minimum time and distance of zero ask for every fix the provider produces.
        manager.requestLocationUpdates(provider, 0L, 0f, updatesIntent(context));
        // started is set only after a successful request, so setHighAccuracy restarts only updates
        // that are really running.
        started = true;
    }

    public void stop() {
        Context context = activity.getApplicationContext();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // updatesIntent builds an equal PendingIntent (same component, action and request code 0),
        // which is what removeUpdates matches on.
        manager.removeUpdates(updatesIntent(context));
        started = false;
    }

    public void onSettingsResolved(boolean enabled) {
        if (enabled) {
            // Only an enabled answer clears the flag. After a refusal, the flag stays set and
            // settings are not opened again.
            settingsRequested = false;
            start();
        }
    }

    public boolean isHighAccuracy() {
        // The default is true, so GPS is used until the user turns high accuracy off.
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .getBoolean(KEY_HIGH_ACCURACY, true);
    }

    /**
     * Keeps the choice and, while updates run, restarts them with it.
     */
    public void setHighAccuracy(boolean highAccuracy) {
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
                .edit().putBoolean(KEY_HIGH_ACCURACY, highAccuracy).apply();
        if (started) {
            stop();
            start();
        }
    }

    public void saveState(Bundle outState) {
        outState.putBoolean(KEY_SETTINGS_REQUESTED, settingsRequested);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            settingsRequested = savedInstanceState.getBoolean(KEY_SETTINGS_REQUESTED);
        }
    }

    private static PendingIntent updatesIntent(Context context) {
        Intent intent = new Intent(context, LocationBroadcastReceiver.class)
                .setAction("com.galletor.landtrackerpro.LOCATION_UPDATE");
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for every call, and FLAG_MUTABLE lets
        // the system add the location extra to the broadcast.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
