/*
 * Takes the Location extra from each received broadcast and passes it to the subclass's
 * onLocation, so subclasses only implement onLocation.
 */
package location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

/**
 * Receives the app's com.galletor.landtrackerpro.ACTION_LOCATION broadcasts and hands their
 * Location on.
 */
public abstract class LocationReceiver extends BroadcastReceiver {

    protected abstract void onLocation(Location location);

    @Override
    public void onReceive(Context context, Intent intent) {
        Location location = intent.getParcelableExtra("com.galletor.landtrackerpro.ACTION_LOCATION_EXTRA");
        // A broadcast without the extra gives null and is dropped, so onLocation never receives
        // null.
        if (location != null) {
            onLocation(location);
        }
    }
}
