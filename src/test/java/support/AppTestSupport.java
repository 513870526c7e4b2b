package support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.resources.IdRes;

import com.galletor.landtrackerpro.activities.MainConverterActivity;
import com.galletor.landtrackerpro.fragments.MainConverterFragment;
import com.galletor.shared.data.ConversionResult;

import java.time.Duration;

import location.LocationAccuracyHelper;
import ltdb.LtdbDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared steps of the app's tests. The app keeps process-wide singletons; each Robolectric test
 * gets a new application in a reused sandbox, where those singletons would outlive it, so they are
 * cleared before each test.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static void resetSingletons() {
        clear(LtdbDatabase.class, "instance");
        clear(LocationAccuracyHelper.class, "instance");
    }

    public static void clear(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the main screen with the location permissions granted, as a user would have.
     */
    public static ActivityController<MainConverterActivity> startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainConverterActivity> controller =
                Robolectric.buildActivity(MainConverterActivity.class).setup();
        settle();
        return controller;
    }

    /**
     * Runs what the main looper has queued, frames and layout included.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    public static MainConverterFragment mainFragment(MainConverterActivity activity) {
        return (MainConverterFragment) activity.getSupportFragmentManager().findFragmentById(IdRes.fragmentContainer);
    }

    public static <T extends Fragment> T page(MainConverterActivity activity, Class<T> type) {
        for (Fragment fragment : mainFragment(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    public static void showTab(MainConverterActivity activity, int index) {
        ((ViewPager) activity.findViewById(IdRes.pager)).setCurrentItem(index);
        settle();
    }

    public static void convert(MainConverterActivity activity) {
        activity.findViewById(IdRes.convertButton).performClick();
        settle();
    }

    /**
     * A maps app as the package manager lists it, for links it should open.
     */
    public static ResolveInfo mapsApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "maps.app";
        info.activityInfo.name = "maps.app.Map";
        return info;
    }

    public static ListView recents(MainConverterActivity activity) {
        return activity.findViewById(IdRes.recents_list);
    }

    public static ConversionResult topRecent(MainConverterActivity activity) {
        return (ConversionResult) recents(activity).getAdapter().getItem(0);
    }
}
