package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the fused location service's result: a list of locations carried in an Intent. It
 * rides as one String extra (provider, time, latitude, longitude, accuracy per location), so it
 * survives Intent.toUri.
 */
public final class LocationResult {
    private static final String EXTRA = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(new ArrayList<>(locations));
    }

    /**
     * Whether the intent carries a result.
     */
    public static boolean hasResult(Intent intent) {
        return intent != null && intent.getStringExtra(EXTRA) != null;
    }

    /**
     * The result the intent carries, or null.
     */
    public static LocationResult extractResult(Intent intent) {
        if (!hasResult(intent)) return null;
        List<Location> locations = new ArrayList<>();
        for (String entry : intent.getStringExtra(EXTRA).split(";")) {
            if (entry.isEmpty()) continue;
            String[] fields = entry.split(",", -1);
            Location location = new Location(fields[0]);
            location.setTime(Long.parseLong(fields[1]));
            location.setLatitude(Double.parseDouble(fields[2]));
            location.setLongitude(Double.parseDouble(fields[3]));
            if (!fields[4].isEmpty()) location.setAccuracy(Float.parseFloat(fields[4]));
            locations.add(location);
        }
        return new LocationResult(locations);
    }

    /**
     * The last location, or null when there is none.
     */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    /**
     * Puts this result into the intent.
     */
    public void addToIntent(Intent intent) {
        StringBuilder text = new StringBuilder();
        for (Location location : locations) {
            text.append(location.getProvider()).append(',')
                    .append(location.getTime()).append(',')
                    .append(location.getLatitude()).append(',')
                    .append(location.getLongitude()).append(',')
                    .append(location.hasAccuracy() ? Float.toString(location.getAccuracy()) : "")
                    .append(';');
        }
        intent.putExtra(EXTRA, text.toString());
    }
}
