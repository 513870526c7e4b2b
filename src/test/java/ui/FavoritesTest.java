/*
 * Tests favorites end to end under Robolectric against the real LTDB database. It covers picking a
 * favorite, from its own screen or on wide screens from a dialog, and seeing it on the main
 * screen. It also covers the stored sort order, exporting to a file served by the app's file
 * provider and sending it, and importing a file opened by a view intent after the user confirms.
 * The last tests check FavoritesExporter's round trip and how the adapter places a recent result.
 * Tests save favorites straight into the database before starting a screen, so each screen lists
 * what the test stored, and setUp gives each test its own database instance.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTestSupport.settle;
import static support.AppTestSupport.startMain;
import static support.AppTestSupport.topRecent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import adapters.FavoritesAdapter;

import app.resources.IdRes;

import com.galletor.landtrackerpro.activities.FavoritesActivity;
import com.galletor.landtrackerpro.activities.MainConverterActivity;
import com.galletor.shared.data.BCNTSCoords;
import com.galletor.shared.data.ConversionResult;
import com.galletor.shared.data.ConversionResult.ConversionType;
import com.galletor.shared.data.DLSCoords;
import com.galletor.shared.data.DataProvider;

import favorites.FavoritesExporter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ltdb.LtdbDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private DataProvider db;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        db = LtdbDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a DLS result at a fixed 50.5, 112.25; the position does not have to match the
     * location text, and the delete calls reuse this builder with an empty name.
     */
    private static ConversionResult dls(String text, String name) {
        ConversionResult result = new ConversionResult(50.5, 112.25);
        result.type = ConversionType.DLS;
        result.dls = DLSCoords.parse(text);
        result.name = name;
        return result;
    }

    /**
     * Builds a BCNTS result the same way, at a fixed 49.25, 120.5.
     */
    private static ConversionResult bcnts(String text, String name) {
        ConversionResult result = new ConversionResult(49.25, 120.5);
        result.type = ConversionType.BCNTS;
        result.bcnts = BCNTSCoords.parse(text);
        result.name = name;
        return result;
    }

    private static FavoritesActivity startFavorites() {
        // settle lets the list fill in before callers read its rows.
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        settle();
        return activity;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads names through the list's adapter, so rows that are not laid out are still
            // counted.
            names.add(((ConversionResult) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // A dialog without the standard message view reads as an empty string, which lets the
        // import polling loop compare text before the outcome dialog appears.
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void pickedFavoriteReturnsToTheMainScreen() {
        db.saveFavorite(dls("4-12-34-5W5", "Well site"));
        MainConverterActivity main = startMain().get();

        // On a regular-width screen, the favorites menu item starts FavoritesActivity for a result
        // with request code 1.
        shadowOf(main).clickMenuItem(IdRes.menu_fav);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        assertEquals(FavoritesActivity.class.getName(), request.intent.getComponent().getClassName());

        // The favorites screen is built with the exact intent the main screen sent, so it runs as
        // if the main screen had launched it.
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, request.intent).setup().get();
        settle();
        ListView list = favorites.findViewById(IdRes.favorites_list);
        // Clicking the first row returns that favorite: the activity finishes with RESULT_OK, and
        // its result intent is then handed back to the main screen.
        list.getChildAt(0).performClick();
        assertTrue(favorites.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(favorites).getResultCode());

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(favorites).getResultIntent());
        settle();
        // The chosen favorite becomes the newest recent and sets the input button's text to its
        // location.
        assertEquals("4-12-34-5W5", topRecent(main).getCoordinatesText());
        assertEquals("4-12-34-5W5", main.<TextView>findViewById(IdRes.inputSpinnerButton).getText().toString());
    }

    /**
     * The sw600dp qualifier gives the wide layout, where favorites open as a dialog fragment
     * inside the main screen instead of a new activity.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void twoPaneShowsFavoritesAsADialogOrSaysThereAreNone() {
        MainConverterActivity main = startMain().get();
        shadowOf(main).clickMenuItem(IdRes.menu_fav);
        // With nothing saved, the menu item only shows a toast.
        assertEquals("No favorites available.", ShadowToast.getTextOfLatestToast());

        db.saveFavorite(dls("4-12-34-5W5", "Well site"));
        shadowOf(main).clickMenuItem(IdRes.menu_fav);
        settle();
        FavoritesFragment dialog = null;
        // Finds the dialog among the main screen's own fragments.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FavoritesFragment) dialog = (FavoritesFragment) fragment;
        }
        assertTrue(dialog.getDialog().isShowing());
        ListView list = dialog.getView().findViewById(IdRes.favorites_list);
        list.getChildAt(0).performClick();
        settle();
        // Picking a row in the dialog reaches the recents directly, with no activity result in
        // between.
        assertEquals("4-12-34-5W5", topRecent(main).getCoordinatesText());
    }

    @Test
    public void sortOrderTogglesBetweenNameAndDate() {
        db.saveFavorite(dls("1-1-1-1W4", "Alpha"));
        db.saveFavorite(dls("2-1-1-1W4", "Bravo"));
        FavoritesActivity favorites = startFavorites();
        ListView list = favorites.findViewById(IdRes.favorites_list);
        // The default order is by name.
        assertEquals(Arrays.asList("Alpha", "Bravo"), names(list));

        // Toggling switches to date order, with the later-saved Bravo first.
        shadowOf(favorites).clickMenuItem(IdRes.fav_menu_sort_order);
        assertEquals("Sorted by date", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Bravo", "Alpha"), names(list));

        // A fresh favorites screen keeps the date order, so the choice is stored rather than held
        // by the activity; toggling again returns to name order.
        favorites = startFavorites();
        list = favorites.findViewById(IdRes.favorites_list);
        assertEquals(Arrays.asList("Bravo", "Alpha"), names(list));
        shadowOf(favorites).clickMenuItem(IdRes.fav_menu_sort_order);
        assertEquals("Sorted by name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWritesTheFileAndSendsIt() throws Exception {
        FavoritesActivity favorites = startFavorites();
        shadowOf(favorites).clickMenuItem(IdRes.fav_menu_export);
        // With no favorites, the export stops at a message dialog and starts nothing.
        assertEquals("There are no favorites available to export.", dialogMessage());

        db.saveFavorite(dls("4-12-34-5W5", "Well site"));
        shadowOf(favorites).clickMenuItem(IdRes.fav_menu_export);
        // With one favorite, the export starts an ACTION_SEND carrying a content URI under the fav
        // path of LogFileProvider.
        Intent sent = shadowOf(favorites).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.galletor.landtrackerpro.LogFileProvider/fav/Favorites.LTpro", stream.toString());
        // Reading that URI back through the content resolver shows the favorite written as JSON.
        try (InputStream in = favorites.getContentResolver().openInputStream(stream)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text.contains("\"name\":\"Well site\""));
        }
    }

    @Test
    public void fileProviderServesOnlyTheFavoritesFolder() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.galletor.landtrackerpro.utility.LogFileProvider.writeFavoriteFile(context, "a.LTpro", "data");
        String base = "content://com.galletor.landtrackerpro.LogFileProvider/";
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(base + "fav/a.LTpro"))) {
            // The stored text comes back with a newline after it.
            assertEquals("data\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // An encoded path leaving the fav folder, another folder and a missing file must each fail
        // with FileNotFoundException; a successful open throws AssertionError, which the empty
        // catch does not swallow.
        for (String path : new String[]{"fav/..%2F..%2Fdatabases%2Fltdb.db", "other/a.LTpro", "fav/missing"}) {
            try {
                context.getContentResolver().openInputStream(Uri.parse(base + path)).close();
                throw new AssertionError("served " + path);
            } catch (FileNotFoundException expected) {
            }
        }
    }

    private MainConverterActivity importFile(String content) throws Exception {
        // Writes the import text to a cache file so the main screen can be opened on its file URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.LTpro");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        // Opening the main screen with a view intent brings up the import prompt checked below.
        MainConverterActivity main = Robolectric.buildActivity(MainConverterActivity.class, view).setup().get();
        settle();
        assertEquals("Would you like to import your favorites?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The import ends in a message dialog after confirmation; this polls up to 100 times at 50
        // ms until the message starts with the success or error text, and exits without failing so
        // the caller's assertions give the verdict.
        for (int i = 0; i < 100 && !dialogMessage().startsWith("Favorites imported")
                && !dialogMessage().startsWith("There was"); i++) {
            Thread.sleep(50);
            settle();
        }
        return main;
    }

    @Test
    public void importAsksThenSavesTheFavorites() throws Exception {
        db.saveFavorite(dls("4-12-34-5W5", "Well site"));
        db.saveFavorite(bcnts("A-001-B-082-C-004", "Ridge"));
        // Exports while both favorites are saved, then deletes them by location alone so the
        // import has to add them back.
        String exported = FavoritesExporter.export(db);
        db.deleteFavorite(dls("4-12-34-5W5", ""));
        db.deleteFavorite(bcnts("A-001-B-082-C-004", ""));

        importFile(exported);

        assertEquals("Favorites imported successfully.", dialogMessage());
        // Both favorites come back, listed by name.
        assertEquals(Arrays.asList("Ridge", "Well site"),
                names(db.listFavorites(DataProvider.FavoritesSortOrder.SORT_BY_NAME)));
    }

    @Test
    public void unreadableImportSaysSo() throws Exception {
        importFile("not favorites");
        assertEquals("There was an error importing favorites.", dialogMessage());
        // The failed import saves nothing.
        assertEquals(0, db.countFavorites());
    }

    /**
     * Raw-list overload for what listFavorites returns, casting each element to ConversionResult.
     */
    private static List<String> names(List results) {
        List<String> names = new ArrayList<>();
        for (Object result : results) names.add(((ConversionResult) result).getName());
        return names;
    }

    @Test
    public void exporterRoundTripsAndSkipsStoredFavorites() {
        // Export gives null, not an empty document, when there are no favorites.
        assertNull(FavoritesExporter.export(db));
        db.saveFavorite(dls("NE 1-12-34-5W5", "Quarter"));
        db.saveFavorite(bcnts("A-001-B-082-C-004", "Ridge"));
        String text = FavoritesExporter.export(db);

        // Importing while both favorites are already saved still succeeds and leaves two rows, so
        // stored entries are skipped rather than duplicated.
        assertTrue(FavoritesExporter.importFavorites(db, text));
        assertEquals(2, db.countFavorites());
        db.deleteFavorite(dls("NE 1-12-34-5W5", ""));
        // After one favorite is deleted, the same text restores it.
        assertTrue(FavoritesExporter.importFavorites(db, text));

        List favorites = db.listFavorites(DataProvider.FavoritesSortOrder.SORT_BY_DATE);
        assertEquals(2, favorites.size());
        // In date order, the re-imported quarter comes first with its quarter-section text, name
        // and latitude intact.
        ConversionResult quarter = (ConversionResult) favorites.get(0);
        assertEquals("NE 1-12-34-5W5", quarter.getCoordinatesText());
        assertEquals("Quarter", quarter.getName());
        assertEquals(50.5, quarter.latitude, 1e-9);
        // A JSON object instead of an array, or an array whose entry holds only lat and lon, makes
        // the import report failure.
        assertFalse(FavoritesExporter.importFavorites(db, "{\"lat\": 1}"));
        assertFalse(FavoritesExporter.importFavorites(db, "[{\"lat\": 1, \"lon\": 2}]"));
    }

    @Test
    public void addRecentPutsTheResultOnTopOnce() {
        ArrayList<ConversionResult> results = new ArrayList<>(Arrays.asList(
                dls("1-1-1-1W4", ""), dls("2-1-1-1W4", ""), dls("3-1-1-1W4", "")));
        FavoritesAdapter adapter = new FavoritesAdapter(RuntimeEnvironment.getApplication(), results, false, false);

        // Adding a result whose location matches the second item moves that item to the top
        // instead of adding a copy: three items remain, the added one is current, and the old
        // first item moves down to index 1.
        adapter.addRecent(dls("2-1-1-1W4", ""));

        assertEquals(3, adapter.getCount());
        assertEquals("2-1-1-1W4", adapter.getCurrentResult().getCoordinatesText());
        assertEquals("1-1-1-1W4", adapter.getItem(1).getCoordinatesText());
    }
}
