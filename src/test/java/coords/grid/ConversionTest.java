/*
 * End-to-end conversion tests through the main screen. DLS, BCNTS and reverse input go in through
 * each panel and convert, and the newest recent is checked for type, text and coordinates. One
 * BCNTS test first inserts a row into the app's ltdb.db table and checks that the row wins over
 * the formula. Another test calls the BCNTS converter directly with an out-of-range value.
 */
package coords.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static support.AppTestSupport.convert;
import static support.AppTestSupport.page;
import static support.AppTestSupport.recents;
import static support.AppTestSupport.settle;
import static support.AppTestSupport.showTab;
import static support.AppTestSupport.startMain;
import static support.AppTestSupport.topRecent;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.resources.IdRes;

import com.galletor.landtrackerpro.activities.MainConverterActivity;
import com.galletor.landtrackerpro.fragments.BCNTSPanelFragment;
import com.galletor.landtrackerpro.fragments.DLSPanelFragment;
import com.galletor.landtrackerpro.fragments.ReversePanelFragment;
import com.galletor.shared.data.BCNTSCoords;
import com.galletor.shared.data.ConversionResult;
import com.galletor.shared.data.ConversionResult.ConversionType;

import java.util.Arrays;

import ltdb.LtdbDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {
    private MainConverterActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        activity = startMain().get();
    }

    /**
     * This helper does not switch tabs, because the DLS tab is the one shown after start.
     */
    private ConversionResult convertDls(String... values) {
        page(activity, DLSPanelFragment.class).pickerDismissed(Arrays.asList(values));
        settle();
        convert(activity);
        return topRecent(activity);
    }

    private ConversionResult convertReverse(String lat, String lon) {
        // The fields are filled before switching to tab 2, so convert acts on the Reverse panel.
        ReversePanelFragment panel = page(activity, ReversePanelFragment.class);
        ((EditText) panel.getView().findViewById(IdRes.lat_input)).setText(lat);
        ((EditText) panel.getView().findViewById(IdRes.lon_input)).setText(lon);
        showTab(activity, 2);
        convert(activity);
        return topRecent(activity);
    }

    @Test
    public void dlsTabConvertsToTheLsdCentre() {
        ConversionResult result = convertDls("", "1", "1", "1", "1", "4");

        assertEquals(ConversionType.DLS, result.type);
        assertEquals("1-1-1-1W4", result.getCoordinatesText());
        // Latitude and longitude are stored as positive magnitudes, and the output text adds the N
        // and W letters.
        assertEquals(49.00181, result.latitude, 1e-4);
        assertEquals(110.00275, result.longitude, 1e-4);
        TextView output = recents(activity).getChildAt(0).findViewById(IdRes.output_label);
        assertEquals("N49.001809, W110.002755", output.getText().toString());
    }

    @Test
    public void dlsQuarterGivesTheQuarterCentre() {
        ConversionResult result = convertDls("SW", "1", "1", "1", "1", "4");

        assertEquals("SW 1-1-1-1W4", result.getCoordinatesText());
        // The expected values are offsets of 0.75 times 0.014458089 and 0.75 times 0.02204 degrees
        // from 49.01446 and 110. That gives latitude about 49.0036164 and longitude about
        // 110.01653.
        assertEquals(49.01446 - 0.75 * 0.014458089, result.latitude, 1e-4);
        assertEquals(110 + 0.75 * 0.02204, result.longitude, 1e-4);
    }

    @Test
    public void pickingAQuarterResetsLsdAndAnLsdClearsTheQuarter() {
        DLSPanelFragment panel = page(activity, DLSPanelFragment.class);
        panel.pickerDismissed(Arrays.asList("", "5", "10", "20", "3", "5"));
        settle();
        Spinner quarter = panel.getView().findViewById(IdRes.quarterpickerid).findViewById(IdRes.value_picker_spinner);
        Spinner lsd = panel.getView().findViewById(IdRes.lsdpickerid).findViewById(IdRes.value_picker_spinner);

        // Quarter index 4 is NE, and picking it drops LSD 5 from the string. Picking LSD index 6
        // (LSD 7) then clears the quarter, and the input button follows.
        quarter.setSelection(4);
        settle();
        assertEquals("NE 1-10-20-3W5", panel.getInputString());

        lsd.setSelection(6);
        settle();
        assertEquals("7-10-20-3W5", panel.getInputString());
        assertEquals("7-10-20-3W5", ((TextView) activity.findViewById(IdRes.inputSpinnerButton)).getText().toString());
    }

    @Test
    public void missingSectionFailsTheDlsConversion() {
        ConversionResult result = convertDls("", "1", "1", "1", "34", "5");

        // An error result's toString is the failure message.
        assertEquals(ConversionType.ERROR, result.type);
        assertEquals("DLS conversion failed.", result.toString());
    }

    @Test
    public void bcntsTabUsesTheFormulaWithoutATableRow() {
        showTab(activity, 1);
        // No table row exists for these values, so the coordinates come from the formula:
        // 48.0104166 and 112.134375.
        page(activity, BCNTSPanelFragment.class).pickerDismissed(Arrays.asList("B", "11", "B", "82", "A", "1"));
        convert(activity);

        ConversionResult result = topRecent(activity);
        assertEquals(ConversionType.BCNTS, result.type);
        assertEquals("B-011-B-082-A-001", result.getCoordinatesText());
        assertEquals(48.0104166, result.latitude, 1e-6);
        assertEquals(112.134375, result.longitude, 1e-6);
        // For A-001-A-086-A-001 the converter throws ArrayIndexOutOfBoundsException rather than
        // returning a result.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new BcntsConverter(LtdbDatabase.getInstance(activity))
                .convert(BCNTSCoords.parse("A-001-A-086-A-001")));
    }

    @Test
    public void bcntsTabPrefersTheTableRow() {
        Context context = RuntimeEnvironment.getApplication();
        // Opens the app's database file directly and inserts a BCNTS row keyed by the six fields
        // F2 to F7 with its own Lat and Lon.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("ltdb.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues row = new ContentValues();
        row.put("F2", "A");
        row.put("F3", 1);
        row.put("F4", "A");
        row.put("F5", 82);
        row.put("F6", "A");
        row.put("F7", 1);
        row.put("Lat", 48.5);
        row.put("Lon", -121.25);
        db.insert("BCNTS", null, row);
        db.close();

        showTab(activity, 1);
        page(activity, BCNTSPanelFragment.class).pickerDismissed(Arrays.asList("A", "1", "A", "82", "A", "1"));
        convert(activity);

        ConversionResult result = topRecent(activity);
        assertEquals(48.5, result.latitude, 1e-9);
        // The row's longitude of -121.25 comes back as the magnitude 121.25, like the other
        // results.
        assertEquals(121.25, result.longitude, 1e-9);
    }

    @Test
    public void reverseTabFindsTheNearestLsd() {
        // Input with N and W prefixes is accepted. The result names the nearest LSD but keeps the
        // entered longitude rather than the LSD centre's.
        ConversionResult result = convertReverse("N49.0018", "W110.0028");

        assertEquals(ConversionType.REVERSE, result.type);
        assertEquals("1-1-1-1W4", result.getCoordinatesText());
        assertEquals(110.0028, result.longitude, 1e-9);
    }

    @Test
    public void reverseTabFailsForAnEmptyFieldOrAPlaceOutsideTheGrid() {
        assertEquals("Reverse conversion failed.", convertReverse("", "110").toString());
        // A latitude of 45 with longitude 110 lies outside the grid and fails in the same way as
        // an empty latitude.
        assertEquals("Reverse conversion failed.", convertReverse("45", "110").toString());
    }
}
