/*
 * Robolectric tests of the settings screen as reached from the main converter activity's menu. The
 * first test follows one setting end to end. It checks that the menu opens SettingsActivity, turns
 * the export-labels toggle off and confirms that a new SettingsActivity still shows it off. It
 * then converts a picked location and checks the link the map menu starts. The second test runs
 * with the sw600dp qualifier and expects settings to appear as a showing SettingsFragment dialog
 * instead.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTestSupport.convert;
import static support.AppTestSupport.mapsApp;
import static support.AppTestSupport.page;
import static support.AppTestSupport.settle;
import static support.AppTestSupport.startMain;

import android.content.Intent;
import android.net.Uri;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import app.resources.IdRes;

import com.galletor.landtrackerpro.activities.MainConverterActivity;
import com.galletor.landtrackerpro.activities.SettingsActivity;
import com.galletor.landtrackerpro.fragments.DLSPanelFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void labelsOffLeavesTheLabelOutOfTheMapsLink() {
        MainConverterActivity main = startMain().get();
        shadowOf(main).clickMenuItem(IdRes.menu_settings);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());

        // Robolectric only records the started intent and does not launch the activity, so the
        // test builds the activity from that intent itself.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        ToggleButton labels = settings.findViewById(IdRes.exportLabelsToggle);
        assertTrue(labels.isChecked());
        labels.performClick();
        // A second, separate instance built without the menu's intent shows whether the unchecked
        // state outlived the first instance.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(settings.<ToggleButton>findViewById(IdRes.exportLabelsToggle).isChecked());

        // Hands the panel a picker result as if the user had chosen it, so that convert has a
        // position to produce.
        page(main, DLSPanelFragment.class).pickerDismissed(Arrays.asList("", "1", "1", "1", "1", "4"));
        convert(main);
        // Only coordinates follow q=, with nothing appended after them, matching labels being off.
        String link = "geo:0,0?z=15&q=49.001809,-110.002755";
        // Registers an app for exactly this URI so that the view intent has something to resolve
        // to.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), mapsApp());
        shadowOf(main).clickMenuItem(IdRes.menu_map);
        assertEquals(link, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void twoPaneShowsSettingsAsADialog() {
        MainConverterActivity main = startMain().get();
        shadowOf(main).clickMenuItem(IdRes.menu_settings);
        // Called before the fragments are scanned, since the dialog must already be among them.
        settle();
        SettingsFragment dialog = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) dialog = (SettingsFragment) fragment;
        }
        // If no SettingsFragment was found, dialog is still null and this line fails with
        // NullPointerException rather than an assertion message.
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.getView().<ToggleButton>findViewById(IdRes.locationAccuracyToggle).isChecked());
    }
}
