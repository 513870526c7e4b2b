/*
 * Checks the DLS rules that the grid code applies against the bundled LTDB database. It covers
 * what a section index round trip keeps, where sections and legal subdivisions sit relative to
 * each other, which subdivision a nearby position resolves to, and how the favorites store sorts
 * section points into grid cells. setUp gives each test a fresh database, which serves as the
 * provider for the converters, the locator and the store.
 */
package coords.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galletor.shared.data.DLSCoords;
import com.galletor.shared.data.DataProvider;
import com.galletor.shared.data.LatLonCoords;

import coords.index.CoordinateConverter;
import coords.index.FavoritesStore;
import coords.index.GridCell;

import java.util.List;

import ltdb.LtdbDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class GridRulesTest {
    private DataProvider provider;

    @Before
    public void setUp() {
        // Clears the process-wide singletons first, so getInstance builds a database for this
        // test's application rather than returning one bound to an earlier test.
        AppTestSupport.resetSingletons();
        provider = LtdbDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void indexRoundTripsEveryField() {
        DLSCoords coords = DLSCoords.parse("7-36-126-34W6");
        DLSCoords back = DLSCoords.fromIndex(DLSCoords.toIndex(coords));
        // Subdivision 7 comes back as 0, so the index carries the section, township, range and
        // meridian but not the subdivision.
        assertEquals("0-36-126-34W6", back.toString());
    }

    @Test
    public void sectionsSnakeAndLsdsCountFromTheNorthEastCorner() {
        DlsOffsetConverter converter = new DlsOffsetConverter(provider);
        LatLonCoords section1 = provider.lookupDls(DLSCoords.parse("0-1-1-1W4"));
        LatLonCoords section7 = provider.lookupDls(DLSCoords.parse("0-7-1-1W4"));
        LatLonCoords lsd13 = converter.toLatLon(DLSCoords.parse("13-1-1-1W4"));

        // Longitude step per section at section 7's latitude; the expectations scale this step
        // rather than using fixed degrees.
        double step = CoordinateConverter.lonStep(section7.latitude);
        assertEquals(section1.latitude + 0.014458089, section7.latitude, 2e-5);
        // Sections run along the first row and then turn north, so section 7 sits one section
        // north of section 1 and five steps further west, above section 6 (longitudes here grow
        // westward).
        assertEquals(section1.longitude + 5 * step, section7.longitude, 2e-5);
        // Subdivision 13 is expected an eighth of a section south and seven eighths of a step west
        // of section 1's point, which is the middle of the north-west quarter of a section whose
        // point is its north-east corner.
        assertEquals(section1.latitude - 0.125 * 0.014458089, lsd13.latitude, 2e-5);
        assertEquals(section1.longitude + 0.875 * CoordinateConverter.lonStep(lsd13.latitude), lsd13.longitude, 2e-5);
    }

    @Test
    public void nearestRanksThePositionInsideItsSection() {
        NearestDlsLocator locator = new NearestDlsLocator(provider);
        LatLonCoords corner = provider.lookupDls(DLSCoords.parse("0-12-34-5W5"));
        double step = CoordinateConverter.lonStep(corner.latitude);

        // A point 0.001 degrees south of the corner lies in the top row; the expected answer is
        // subdivision 13.
        DLSCoords northWest = locator.findNearest(new LatLonCoords(corner.latitude - 0.001, -(corner.longitude + 0.9 * step)));
        // A point 0.014 degrees south and a tenth of a step west of the corner lands in the
        // south-east subdivision, numbered 1.
        DLSCoords southEast = locator.findNearest(new LatLonCoords(corner.latitude - 0.014, corner.longitude + 0.1 * step));

        assertEquals("13-12-34-5W5", northWest.toString());
        assertEquals("1-12-34-5W5", southEast.toString());
    }

    @Test
    public void nearestIsNullEastOfTheFirstMeridian() {
        // A longitude of 97.2 lies east of the first meridian, where no DLS location exists, so
        // the locator returns null instead of a coordinate.
        assertNull(new NearestDlsLocator(provider).findNearest(new LatLonCoords(50.0, 97.2)));
    }

    @Test
    public void gridCellsFollowTheTableExtent() {
        FavoritesStore store = provider.getStore();
        // Position 49.5, 110.5 lands in column 36, row 2 of the grid the store lays over the
        // section table.
        GridCell cell = store.cellAt(new LatLonCoords(49.5, 110.5));

        assertEquals(36, cell.column);
        assertEquals(2, cell.row);
        // A point south of the table's extent, or one beyond its longitudes, gets no cell.
        assertNull(store.cellAt(new LatLonCoords(48.9, 110.5)));
        assertNull(store.cellAt(new LatLonCoords(50, 121.5)));
        // Column 64 of row 2 holds no sections, and itemsIn answers with an empty list rather than
        // null.
        assertTrue(store.itemsIn(new GridCell(64, 2)).isEmpty());
    }

    @Test
    public void gridEntriesMatchTheSectionTable() {
        FavoritesStore store = provider.getStore();
        List<LatLonCoords> items = store.itemsIn(new GridCell(36, 2));

        assertFalse(items.isEmpty());
        for (LatLonCoords item : items) {
            // Every item returned for a cell must map back to that same cell.
            assertEquals(cellOf(store, item), "36,2");
            // Each item's zone holds a section index; decoding it and looking that section up must
            // give the item's exact coordinates.
            LatLonCoords section = provider.lookupDls(DLSCoords.fromIndex(item.zone));
            assertEquals(section.latitude, item.latitude, 1e-9);
            assertEquals(section.longitude, item.longitude, 1e-9);
        }
    }

    /**
     * Formats a position's cell as "column,row" so the loop can compare against one string; a
     * position outside the grid would throw here, because cellAt returns null for it.
     */
    private static String cellOf(FavoritesStore store, LatLonCoords position) {
        GridCell cell = store.cellAt(position);
        return cell.column + "," + cell.row;
    }
}
