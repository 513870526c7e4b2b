/*
 * Converts a BCNTS grid reference into latitude and longitude. It first asks the DataProvider for
 * a stored value and computes one only when the lookup returns null. The computation turns each
 * field of the reference into a row index of one offset table and adds the six looked-up pairs to
 * a fixed base point. The tables are static and the provider is the only instance state, so one
 * instance serves any number of conversions.
 */
package coords.grid;

import com.galletor.shared.data.BCNTSCoords;
import com.galletor.shared.data.DataProvider;
import com.galletor.shared.data.LatLonCoords;

import java.util.Locale;

public class BcntsConverter {
    /**
     * Indexed by the quarter letter, where A gives 0; each row is a latitude, longitude pair, as
     * in every offset table here, and letters past D throw ArrayIndexOutOfBoundsException.
     */
    private static final double[][] sheetOffsets =
            {{0.0,0.0}, {0.0,0.00625}, {0.004166667,0.00625}, {0.004166667,0.0}};
    /**
     * One hundred rows indexed by centizone minus one: latitude steps every ten rows and longitude
     * steps within each run of ten, so centizone 23 (index 22) gives {0.016666667, 0.025}.
     */
    private static final double[][] gridOffsets =
            {{0.0,0.0}, {0.0,0.0125}, {0.0,0.025}, {0.0,0.0375}, {0.0,0.05}, {0.0,0.0625}, {0.0,0.075}, {0.0,0.0875}, {0.0,0.1}, {0.0,0.1125}, {0.008333333,0.0}, {0.008333333,0.0125}, {0.008333333,0.025}, {0.008333333,0.0375}, {0.008333333,0.05}, {0.008333333,0.0625}, {0.008333333,0.075}, {0.008333333,0.0875}, {0.008333333,0.1}, {0.008333333,0.1125}, {0.016666667,0.0}, {0.016666667,0.0125}, {0.016666667,0.025}, {0.016666667,0.0375}, {0.016666667,0.05}, {0.016666667,0.0625}, {0.016666667,0.075}, {0.016666667,0.0875}, {0.016666667,0.1}, {0.016666667,0.1125}, {0.025,0.0}, {0.025,0.0125}, {0.025,0.025}, {0.025,0.0375}, {0.025,0.05}, {0.025,0.0625}, {0.025,0.075}, {0.025,0.0875}, {0.025,0.1}, {0.025,0.1125}, {0.033333333,0.0}, {0.033333333,0.0125}, {0.033333333,0.025}, {0.033333333,0.0375}, {0.033333333,0.05}, {0.033333333,0.0625}, {0.033333333,0.075}, {0.033333333,0.0875}, {0.033333333,0.1}, {0.033333333,0.1125}, {0.041666667,0.0}, {0.041666667,0.0125}, {0.041666667,0.025}, {0.041666667,0.0375}, {0.041666667,0.05}, {0.041666667,0.0625}, {0.041666667,0.075}, {0.041666667,0.0875}, {0.041666667,0.1}, {0.041666667,0.1125}, {0.05,0.0}, {0.05,0.0125}, {0.05,0.025}, {0.05,0.0375}, {0.05,0.05}, {0.05,0.0625}, {0.05,0.075}, {0.05,0.0875}, {0.05,0.1}, {0.05,0.1125}, {0.058333333,0.0}, {0.058333333,0.0125}, {0.058333333,0.025}, {0.058333333,0.0375}, {0.058333333,0.05}, {0.058333333,0.0625}, {0.058333333,0.075}, {0.058333333,0.0875}, {0.058333333,0.1}, {0.058333333,0.1125}, {0.066666667,0.0}, {0.066666667,0.0125}, {0.066666667,0.025}, {0.066666667,0.0375}, {0.066666667,0.05}, {0.066666667,0.0625}, {0.066666667,0.075}, {0.066666667,0.0875}, {0.066666667,0.1}, {0.066666667,0.1125}, {0.075,0.0}, {0.075,0.0125}, {0.075,0.025}, {0.075,0.0375}, {0.075,0.05}, {0.075,0.0625}, {0.075,0.075}, {0.075,0.0875}, {0.075,0.1}, {0.075,0.1125}};
    /**
     * Indexed by the zone-block letter; rows 4 to 7 run longitude back down, so the order snakes
     * instead of restarting at each latitude band.
     */
    private static final double[][] cellOffsets =
            {{0.0,0.0}, {0.0,0.125}, {0.0,0.25}, {0.0,0.375}, {0.083333333,0.375}, {0.083333333,0.25}, {0.083333333,0.125}, {0.083333333,0.0}, {0.166666667,0.0}, {0.166666667,0.125}, {0.166666667,0.25}, {0.166666667,0.375}};
    /**
     * Indexed by the map unit's position in sheetCodes, so both arrays must keep the same length
     * and order.
     */
    private static final double[][] tileOffsets =
            {{0.0,0.0}, {4.0,0.0}, {8.0,0.0}, {12.0,0.0}, {0.0,8.0}, {4.0,8.0}, {8.0,8.0}, {12.0,8.0}, {0.0,16.0}, {4.0,16.0}, {8.0,16.0}};
    /**
     * Indexed by the map-unit sub letter, A to P; like cellOffsets, every second group of four
     * reverses its longitude order.
     */
    private static final double[][] blockOffsets =
            {{0.0,0.0}, {0.0,2.0}, {0.0,4.0}, {0.0,6.0}, {1.0,6.0}, {1.0,4.0}, {1.0,2.0}, {1.0,0.0}, {2.0,0.0}, {2.0,2.0}, {2.0,4.0}, {2.0,6.0}, {3.0,6.0}, {3.0,4.0}, {3.0,2.0}, {3.0,0.0}};
    /**
     * Indexed by mapSheet minus one, 1 to 16, with the same snaking order as blockOffsets at a
     * quarter of its size.
     */
    private static final double[][] quadOffsets =
            {{0.0,0.0}, {0.0,0.5}, {0.0,1.0}, {0.0,1.5}, {0.25,1.5}, {0.25,1.0}, {0.25,0.5}, {0.25,0.0}, {0.5,0.0}, {0.5,0.5}, {0.5,1.0}, {0.5,1.5}, {0.75,1.5}, {0.75,1.0}, {0.75,0.5}, {0.75,0.0}};
    /**
     * sheetIndex compares the zero-padded map unit against these codes, so 82 finds "082" at index
     * 0.
     */
    private static final String[] sheetCodes =
            {"082", "083", "084", "085", "092", "093", "094", "095", "102", "103", "104"};

    private final DataProvider provider;

    public BcntsConverter(final DataProvider provider) {
        this.provider = provider;
    }

    /**
     * Only the first character counts, so "C" gives 2; an empty string throws
     * StringIndexOutOfBoundsException, and a lowercase letter gives an index past every table.
     */
    private int letterIndex(final String letter) {
        return letter.charAt(0) - 'A';
    }

    /**
     * Any field outside its table's range, including a map unit missing from sheetCodes, makes an
     * array access throw. Example: quarter B, centizone 1, zone block A, map unit 82, sub A, sheet
     * 1 adds only the sheetOffsets longitude, giving 48.0020833 and 112.009375.
     */
    private LatLonCoords toLatLon(final BCNTSCoords coords) {
        final int q  = letterIndex(coords.quarter);
        final int c  = coords.centizone - 1;
        final int z  = letterIndex(coords.zoneBlock);
        final int u  = sheetIndex(coords.mapUnit);
        final int us = letterIndex(coords.mapUnitSub);
        final int ms = coords.mapSheet - 1;
        return new LatLonCoords(
                // lat
                48.0020833 + sheetOffsets[q][0] + gridOffsets[c][0] + cellOffsets[z][0] + tileOffsets[u][0] + blockOffsets[us][0] + quadOffsets[ms][0],
                // lon
                112.003125 + sheetOffsets[q][1] + gridOffsets[c][1] + cellOffsets[z][1] + tileOffsets[u][1] + blockOffsets[us][1] + quadOffsets[ms][1]
        );
    }

    /**
     * The fixed locale keeps the padded digits in the same form as sheetCodes whatever the device
     * locale is; the scan is linear over the eleven codes.
     */
    private int sheetIndex(final int mapUnit) {
        final String name = String.format(Locale.CANADA, "%03d", mapUnit);
        for (int i = 0; i < sheetCodes.length; i++) {
            if (sheetCodes[i].equals(name)) return i;
        }
        // -1 makes toLatLon throw, as it does for any other value out of range.
        return -1;
    }

    /**
     * A stored value always wins, so an out-of-range reference only throws when the provider's
     * lookup misses.
     */
    public LatLonCoords convert(final BCNTSCoords coords) {
        final LatLonCoords fromTable = provider.lookupBcnts(coords);
        return fromTable==null? toLatLon(coords): fromTable;
    }
}
