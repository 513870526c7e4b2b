/*
 * Drives the main and settings screens under Robolectric to check how device location reaches the
 * app. A fix, either simulated on the shadow location manager or sent as the app's location
 * broadcast, fills the latitude and longitude inputs when the location button is tapped. Other
 * tests cover which fix is kept when several arrive, when update requests are added and removed
 * across pause and resume, how the accuracy toggle picks GPS or network, the prompt shown when the
 * provider is off, and how LocationWorker ends for bad input. setUp resets the app's singletons
 * and keeps the shadow location manager that every test reads.
 */
package location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTestSupport.convert;
import static support.AppTestSupport.settle;
import static support.AppTestSupport.showTab;
import static support.AppTestSupport.startMain;
import static support.AppTestSupport.topRecent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.resources.IdRes;

import com.galletor.landtrackerpro.activities.MainConverterActivity;
import com.galletor.landtrackerpro.activities.SettingsActivity;
import com.galletor.landtrackerpro.utility.LocationWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import support.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private Context context;
    private ShadowLocationManager locations;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Builds a fix with the given provider, position, accuracy in metres and timestamp in
     * milliseconds; callers set times relative to the current clock so that age comparisons come
     * out as expected.
     */
    private static Location fix(String provider, double lat, double lon, float accuracy, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    /**
     * Taps the location button until the kept fix reaches the fields (the worker runs on its own
     * thread).
     */
    private static void tapUntil(MainConverterActivity activity, String lat) throws InterruptedException {
        EditText field = activity.findViewById(IdRes.lat_input);
        // Tries up to 200 rounds of 25 ms, about five seconds of sleep plus looper time, before
        // the final assertion reports the mismatch.
        for (int i = 0; i < 200 && !field.getText().toString().equals(lat); i++) {
            activity.findViewById(IdRes.get_current_loc_button).performClick();
            Thread.sleep(25);
            // Lets the main looper run what was posted in the meantime, so a field update can land
            // before the next comparison.
            settle();
        }
        assertEquals(lat, field.getText().toString());
    }

    @Test
    public void deviceLocationFillsTheReversePanelAndConverts() throws Exception {
        MainConverterActivity activity = startMain().get();
        // Shows the third page, the reverse panel that this test fills.
        showTab(activity, 2);
        long now = System.currentTimeMillis();

        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 49.3, -114.2, 20, now));
        tapUntil(activity, "49.300000");
        // The fix's longitude of -114.2 is shown without its sign, to six decimals.
        assertEquals("114.200000", activity.<EditText>findViewById(IdRes.lon_input).getText().toString());

        convert(activity);
        assertEquals("REVERSE", topRecent(activity).type.name());
        // The reverse conversion of 49.3, 114.2 is expected to fall in the W5 meridian.
        assertTrue(topRecent(activity).getCoordinatesText().endsWith("W5"));
    }

    @Test
    public void betterFixesReplaceTheKeptOne() throws Exception {
        MainConverterActivity activity = startMain().get();
        showTab(activity, 2);
        long now = System.currentTimeMillis();
        String gps = LocationManager.GPS_PROVIDER;
        String network = LocationManager.NETWORK_PROVIDER;

        // Each step broadcasts a fix and checks which latitude the button then puts in the field.
        // The first fix, 50 m at the current time, is kept.
        assertKept(activity, fix(gps, 49.1, 110, 50, now), "49.100000");
        // This fix is five times more accurate but three minutes older than the kept one, and is
        // rejected.
        assertKept(activity, fix(gps, 49.2, 110, 10, now - 180_000), "49.100000");
        // A network fix one second newer at 100 m is rejected, and the GPS fix stays.
        assertKept(activity, fix(network, 49.3, 110, 100, now + 1000), "49.100000");
        // A GPS fix two seconds newer at 100 m replaces the 50 m one.
        assertKept(activity, fix(gps, 49.4, 110, 100, now + 2000), "49.400000");
        // A fix that is newer but at 400 m, four times less accurate than the kept 100 m fix, is
        // rejected.
        assertKept(activity, fix(gps, 49.5, 110, 400, now + 3000), "49.400000");
        // A network fix at 10 m, 62 seconds older than the kept one, still replaces it.
        assertKept(activity, fix(network, 49.6, 110, 10, now - 60_000), "49.600000");
        // A fix four minutes newer than the kept one replaces it despite its 900 m accuracy.
        assertKept(activity, fix(gps, 49.7, 110, 900, now + 240_000), "49.700000");
    }

    private void assertKept(MainConverterActivity activity, Location location, String lat) {
        // Delivers the fix through the app's location broadcast action and extra rather than the
        // shadow location manager; settle then runs the main-looper work before the button is
        // tapped.
        context.sendBroadcast(new Intent("com.galletor.landtrackerpro.ACTION_LOCATION")
                .putExtra("com.galletor.landtrackerpro.ACTION_LOCATION_EXTRA", location));
        settle();
        activity.findViewById(IdRes.get_current_loc_button).performClick();
        assertEquals(lat, activity.<EditText>findViewById(IdRes.lat_input).getText().toString());
    }

    @Test
    public void updatesRunWhileTheMainScreenIsShown() {
        ActivityController<MainConverterActivity> controller = startMain();
        // Starting the main screen registers one GPS update request backed by a pending intent.
        assertEquals(1, locations.getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).size());

        controller.pause();
        // Pausing removes every registration, and resuming adds the GPS one back.
        assertTrue(locations.getLocationUpdatePendingIntents().isEmpty());
        controller.resume();
        assertEquals(1, locations.getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void accuracyToggleChangesTheProviderAndIsKept() {
        // Enables the network provider, which the toggled setting is then expected to request
        // updates from.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ToggleButton toggle = settings.findViewById(IdRes.locationAccuracyToggle);
        // The toggle starts checked, which matches the GPS registration the other tests see.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // Drops the cached LocationAccuracyHelper, so the next main screen cannot reuse the
        // instance built before the click and must pick up the setting again.
        AppTestSupport.resetSingletons();

        startMain();
        assertTrue(locations.getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals(1, locations.getLocationUpdatePendingIntents(LocationManager.NETWORK_PROVIDER).size());
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A new settings screen shows the toggle unchecked, so the choice outlives the activity
        // that made it.
        assertEquals(false, settings.<ToggleButton>findViewById(IdRes.locationAccuracyToggle).isChecked());
    }

    @Test
    public void switchedOffProviderAsksTheUserToSwitchItOn() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainConverterActivity activity = startMain().get();

        // With GPS off, starting the main screen asks for the location settings screen with
        // request code 1001 and registers nothing.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
        assertEquals(1001, request.requestCode);
        assertTrue(locations.getLocationUpdatePendingIntents().isEmpty());

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Once the provider is on, delivering the result for that request registers the GPS
        // updates.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, locations.getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).size());
    }

    private WorkInfo.State runWorker(Data input) throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LocationWorker.class).setInputData(input).build();
        WorkManager manager = WorkManager.getInstance(context);
        // Waits only for the enqueue itself to complete; the work may still be running afterwards.
        manager.enqueue(request).getResult().get();
        WorkInfo info = manager.getWorkInfoById(request.getId()).get();
        // Polls up to 200 times at 25 ms; if the work has not finished by then, the last state
        // seen is returned and the caller's assertion fails.
        for (int i = 0; i < 200 && !info.getState().isFinished(); i++) {
            Thread.sleep(25);
            settle();
            info = manager.getWorkInfoById(request.getId()).get();
        }
        return info.getState();
    }

    @Test
    public void workerFailsWithoutReadableInput() throws Exception {
        // Input without the location_intent_extra key fails the work.
        assertEquals(WorkInfo.State.FAILED, runWorker(Data.EMPTY));
        // A value under that key that the worker cannot read as an intent also fails.
        assertEquals(WorkInfo.State.FAILED, runWorker(new Data.Builder()
                .putString("location_intent_extra", "#Intent;S.x=1").build()));
        // An intent URI produced by toUri is readable, and the worker succeeds even though the
        // intent carries no location.
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker(new Data.Builder()
                .putString("location_intent_extra", new Intent("other").toUri(0)).build()));
    }
}
