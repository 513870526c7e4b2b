/*
 * Robolectric tests of the main converter screen in a tall single-pane configuration. They cover
 * the tabs and the input button, recents kept across restarts, picker values across recreation and
 * rebuilt views, and the coordinate picker dialog. They also cover the recent-row actions (tap,
 * star, overflow menu, card colour) and the map and help menu items. Each test resets app
 * singletons and starts a fresh activity. Helpers enter input by feeding picker values to a panel
 * fragment, press convert, and then read the newest recent.
 */
package com.galletor.landtrackerpro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTestSupport.convert;
import static support.AppTestSupport.page;
import static support.AppTestSupport.recents;
import static support.AppTestSupport.settle;
import static support.AppTestSupport.showTab;
import static support.AppTestSupport.startMain;
import static support.AppTestSupport.topRecent;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.resources.ColorRes;
import app.resources.IdRes;

import com.galletor.landtrackerpro.activities.MainConverterActivity;
import com.galletor.shared.data.ConversionResult;
import com.galletor.shared.data.DataProvider;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import ltdb.LtdbDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import support.AppTestSupport;
import ui.OutputView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class MainScreenTest {
    /**
     * The controller is kept so tests can pause, resume, recreate or destroy the activity.
     */
    private ActivityController<MainConverterActivity> controller;
    private MainConverterActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        controller = startMain();
        activity = controller.get();
    }

    private String buttonText() {
        return ((Button) activity.findViewById(IdRes.inputSpinnerButton)).getText().toString();
    }

    /**
     * Recents rows are OutputViews with the newest at index 0.
     */
    private OutputView row(int index) {
        return (OutputView) recents(activity).getChildAt(index);
    }

    /**
     * Shows the DLS tab first so that convert acts on DLS input, then returns the newest recent.
     */
    private ConversionResult convertDls(String... values) {
        showTab(activity, 0);
        page(activity, DLSPanelFragment.class).pickerDismissed(Arrays.asList(values));
        convert(activity);
        return topRecent(activity);
    }

    /**
     * Opens the row's overflow popup and fires the click listener for the item whose title
     * matches, then settles. A title that is not found fails the test.
     */
    private void chooseFromMenu(OutputView row, String title) {
        row.findViewById(IdRes.moreMenuButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().equals(title)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void mainScreenShowsTabsInputAndConvert() {
        TabLayout tabs = activity.findViewById(IdRes.tab_layout);
        assertEquals("Land survey converter", activity.getSupportActionBar().getTitle().toString());
        assertEquals(3, tabs.getTabCount());
        assertEquals("DLS", tabs.getTabAt(0).getText().toString());
        assertEquals("BCNTS", tabs.getTabAt(1).getText().toString());
        assertEquals("Reverse", tabs.getTabAt(2).getText().toString());
        assertEquals("1-1-1-1W1", buttonText());
        assertEquals("Convert", ((Button) activity.findViewById(IdRes.convertButton)).getText().toString());
        // No detail container exists at this width, so the screen is single-pane.
        assertNull(activity.findViewById(IdRes.detailFragmentContainer));

        tabs.getTabAt(1).select();
        settle();
        assertEquals(1, ((ViewPager) activity.findViewById(IdRes.pager)).getCurrentItem());
        // The input button follows the selected tab and shows that panel's input string.
        assertEquals("A-001-A-082-A-001", buttonText());
        showTab(activity, 2);
        // On the Reverse tab, input is typed into fields, so the button is hidden but still takes
        // its layout space.
        assertEquals(View.INVISIBLE, activity.findViewById(IdRes.inputSpinnerButton).getVisibility());
    }

    @Test
    public void recentsAreKeptAcrossRestartsNewestFirst() {
        convertDls("", "1", "1", "1", "1", "4");
        convertDls("", "2", "1", "1", "1", "4");
        // The activity is destroyed and the singletons are cleared, so the recents seen after the
        // restart must come from storage.
        controller.pause().stop().destroy();
        AppTestSupport.resetSingletons();

        activity = startMain().get();

        assertEquals(2, recents(activity).getAdapter().getCount());
        assertEquals("2-1-1-1W4", topRecent(activity).getCoordinatesText());
    }

    @Test
    public void recreatedScreenKeepsEachPickersValue() {
        // Picker values arrive as strings in field order. In the BCNTS input string the number
        // fields are zero-padded to three digits, so 42 shows as 042.
        page(activity, DLSPanelFragment.class).pickerDismissed(Arrays.asList("C", "1", "6", "10", "13", "5"));
        page(activity, BCNTSPanelFragment.class).pickerDismissed(Arrays.asList("C", "42", "G", "93", "J", "12"));
        settle();
        assertEquals("C 1-6-10-13W5", buttonText());

        // Recreation rebuilds the fragments and their views. The button and each picker must
        // return with the chosen values, including those on the BCNTS panel, which is not shown.
        controller.recreate();
        settle();
        activity = controller.get();

        assertEquals("C 1-6-10-13W5", buttonText());
        assertEquals("C", ((ValuePicker) activity.findViewById(IdRes.quarterpickerid)).getSelectedItem());
        assertEquals(13, ((ValuePicker) activity.findViewById(IdRes.rangepickerid)).getSelectedItem());
        showTab(activity, 1);
        assertEquals("C-042-G-093-J-012", buttonText());
    }

    @Test
    public void aPanelWhoseViewIsMadeAgainReadsItsNewPickers() {
        DLSPanelFragment dls = page(activity, DLSPanelFragment.class);
        BCNTSPanelFragment bcnts = page(activity, BCNTSPanelFragment.class);
        // Detaching and then attaching destroys and rebuilds each panel's view, so getInputString
        // must read the new pickers and not any kept from the first view.
        dls.getParentFragmentManager().beginTransaction().detach(dls).detach(bcnts).commitNow();
        dls.getParentFragmentManager().beginTransaction().attach(dls).attach(bcnts).commitNow();

        ((ValuePicker) dls.getView().findViewById(IdRes.meridianpickerid)).setSelectedIndex(4);
        ((ValuePicker) bcnts.getView().findViewById(IdRes.f7pickerid)).setSelectedIndex(4);

        // Index 4 on the meridian picker gives W5, and index 4 on the last BCNTS picker gives 005.
        assertEquals("1-1-1-1W5", dls.getInputString());
        assertEquals("A-001-A-082-A-005", bcnts.getInputString());
    }

    @Test
    public void coordinatePickerRectifiesAndWritesBack() {
        activity.findViewById(IdRes.inputSpinnerButton).performClick();
        settle();
        // The picker dialog is a child of the main fragment and is found by the tag it was added
        // with.
        CoordPickerFragment picker = (CoordPickerFragment) AppTestSupport.mainFragment(activity)
                .getChildFragmentManager().findFragmentByTag("");
        View view = picker.getView();
        NumberPicker quarter = view.findViewById(IdRes.coord_picker1);
        NumberPicker lsd = view.findViewById(IdRes.coord_picker2);
        NumberPicker meridian = view.findViewById(IdRes.coord_picker6);
        TextView line = view.findViewById(IdRes.coord_picker_value);
        assertEquals(6, quarter.getMaxValue() + 1);
        assertEquals(0, lsd.getValue());
        assertEquals("1-1-1-1W1", line.getText().toString());

        // NumberPicker.setValue does not call the listener, so onValueChange is called by hand to
        // refresh the line. LSD index 4 shows as 5 and meridian index 4 shows as W5.
        lsd.setValue(4);
        picker.onValueChange(lsd, 0, 4);
        meridian.setValue(4);
        picker.onValueChange(meridian, 0, 4);
        assertEquals("5-1-1-1W5", line.getText().toString());

        quarter.setValue(4);
        // Picking quarter index 4 resets the LSD wheel to 0, and the line shows NE in place of LSD
        // 5.
        picker.onValueChange(quarter, 0, 4);
        assertEquals(0, lsd.getValue());
        assertEquals("NE 1-1-1-1W5", line.getText().toString());

        // Done writes the picked value back into the DLS panel's input.
        view.findViewById(IdRes.coord_picker_done_button).performClick();
        settle();
        assertEquals("NE 1-1-1-1W5", page(activity, DLSPanelFragment.class).getInputString());
    }

    @Test
    public void tappingARecentShowsItAgain() {
        showTab(activity, 2);
        EditText lat = activity.findViewById(IdRes.lat_input);
        lat.setText("49.3");
        ((EditText) activity.findViewById(IdRes.lon_input)).setText("-114.2");
        convert(activity);
        convertDls("", "1", "1", "1", "1", "4");
        // Clearing the field shows that the value seen later comes from the recent and not from
        // leftover text.
        lat.setText("");

        // Row 1 is the older reverse result. Tapping it switches to the Reverse tab, refills the
        // field with six decimals and moves the result to the top.
        row(1).performClick();
        settle();

        assertEquals(2, ((ViewPager) activity.findViewById(IdRes.pager)).getCurrentItem());
        assertEquals("49.300000", lat.getText().toString());
        assertEquals("Reverse conversion result on top", ConversionResult.ConversionType.REVERSE, topRecent(activity).type);
    }

    @Test
    public void aShownRecentLeavesLaterInputAloneOnResume() {
        convertDls("", "1", "1", "1", "1", "4");
        showTab(activity, 1);
        convert(activity);
        // a tapped recent moves to the top: this shows the DLS result, then the BCNTS one
        row(1).performClick();
        settle();
        row(1).performClick();
        settle();
        // These picker values are set after the recents were shown. Pausing and resuming must keep
        // them and must not reload the shown recents into the panels.
        page(activity, DLSPanelFragment.class).pickerDismissed(Arrays.asList("", "2", "1", "1", "1", "4"));
        page(activity, BCNTSPanelFragment.class).pickerDismissed(Arrays.asList("B", "1", "A", "82", "A", "1"));

        controller.pause().resume();
        settle();

        assertEquals("2-1-1-1W4", page(activity, DLSPanelFragment.class).getInputString());
        assertEquals("B-001-A-082-A-001", page(activity, BCNTSPanelFragment.class).getInputString());
    }

    @Test
    public void starringFavoritesAndUnstarringAsksFirst() {
        ConversionResult result = convertDls("", "1", "1", "1", "1", "4");
        DataProvider db = LtdbDatabase.getInstance(activity);
        View star = row(0).findViewById(IdRes.starbutton);

        star.performClick();
        // The first tap stores the favourite at once and selects the star.
        assertTrue(db.isFavorite(result));
        assertTrue(star.isSelected());

        star.performClick();
        // Unstarring opens a confirmation that names the coordinates. Only the positive button
        // removes the favourite and clears the star.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to remove 1-1-1-1W4 from your favorites?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(db.isFavorite(result));
        assertFalse(star.isSelected());
    }

    @Test
    public void overflowMenuRenamesCopiesAndRemoves() {
        convertDls("", "1", "1", "1", "1", "4");
        // The row is starred first, so the rename changes a stored favourite, as the name-sorted
        // favourites listing confirms.
        row(0).findViewById(IdRes.starbutton).performClick();

        chooseFromMenu(row(0), "Rename");
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog puts its text field inside a custom view, so the field is found by
        // searching the dialog window's views.
        EditText name = findEditText(rename.getWindow().getDecorView());
        name.setText("Home quarter");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Home quarter", ((TextView) row(0).findViewById(IdRes.input_label)).getText().toString());
        assertEquals("Home quarter", ((ConversionResult) LtdbDatabase.getInstance(activity)
                .listFavorites(DataProvider.FavoritesSortOrder.SORT_BY_NAME).get(0)).getName());

        chooseFromMenu(row(0), "Copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the row's output text on the clipboard, with hemisphere letters, and confirms
        // with a toast.
        assertEquals("N49.001809, W110.002755", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        chooseFromMenu(row(0), "Remove from history");
        // Remove from history empties the list and also deletes the stored rows, including the
        // favourite.
        assertEquals(0, recents(activity).getAdapter().getCount());
        assertTrue(LtdbDatabase.getInstance(activity).listAll().isEmpty());
    }

    /**
     * Searches the view tree depth first and returns the first EditText, or null when there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void cardColourTellsTheResultType() {
        // These values produce an error result. It ends up in row 1, below the later valid DLS
        // result.
        convertDls("", "1", "1", "1", "34", "5");
        convertDls("", "1", "1", "1", "1", "4");
        CardView dls = row(0).findViewById(IdRes.output_view_root);
        CardView error = row(1).findViewById(IdRes.output_view_root);
        // Card colour shows the result type: a DLS result uses cardColor1 and a failed one uses
        // cardColorError.
        assertEquals(ContextCompat.getColor(activity, ColorRes.cardColor1), dls.getCardBackgroundColor().getDefaultColor());
        assertEquals(ContextCompat.getColor(activity, ColorRes.cardColorError), error.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void mapMenuOpensAGeoUriOrSaysNoMapsApp() {
        shadowOf(activity).clickMenuItem(IdRes.menu_map);
        // With no result yet, the map item starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        convertDls("", "1", "1", "1", "1", "4");
        shadowOf(activity).clickMenuItem(IdRes.menu_map);
        // With a result but no app that handles the geo intent, a toast is shown instead.
        assertEquals("No maps application is installed.", ShadowToast.getTextOfLatestToast());

        // Once an app resolves the geo URI, the item starts it with zoom 15, the result's signed
        // coordinates (west as negative) and its coordinates as the label.
        Intent filter = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:0,0?z=15&q=49.001809,-110.002755(1-1-1-1W4)"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(filter, AppTestSupport.mapsApp());
        shadowOf(activity).clickMenuItem(IdRes.menu_map);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("geo:0,0?z=15&q=49.001809,-110.002755(1-1-1-1W4)", started.getData().toString());
    }

    @Test
    public void helpMenuOpensTheHelpPage() {
        shadowOf(activity).clickMenuItem(IdRes.menu_help);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://www.help.example/help_Droid.php", started.getDataString());
    }
}
