/*
 * Finds the DLS reference nearest to a position. It takes the store's grid cell for the position
 * and gathers stored points from that cell and its eight neighbours. From those it keeps points at
 * or above the position's latitude, at or below its longitude, and with a meridian high enough for
 * that longitude, then picks the closest. That point's zone is decoded into a DLSCoords, and its
 * LSD is set from where the position lies relative to the section's converted point.
 */
package coords.grid;

import com.galletor.shared.data.DLSCoords;
import com.galletor.shared.data.DataProvider;
import com.galletor.shared.data.LatLonCoords;

import coords.index.CoordinateConverter;
import coords.index.FavoritesStore;
import coords.index.GridCell;

import java.util.ArrayList;

public class NearestDlsLocator {
    /**
     * Indexed by quarter-step latitude row and longitude column from distanceRank; row 3, column 0
     * holds 1, and the values snake up to 16 at row 0, column 3.
     */
    private static final int[][] rankGrid = {
            { 16, 15, 14, 13 },
            {  9, 10, 11, 12 },
            {  8,  7,  6,  5 },
            {  1,  2,  3,  4 }
    };

    private final DlsOffsetConverter offsetConverter;
    private final FavoritesStore grid;

    public NearestDlsLocator(final DataProvider provider) {
        this.offsetConverter = new DlsOffsetConverter(provider);
        this.grid = provider.getStore();
    }

    /**
     * Scales the latitude difference by 69.172 and the longitude difference by cosLat at the
     * position's latitude. Each is capped at 0.999, so 1 or more lands in the last band, then
     * floored by 0.25 into an index. A negative difference gives a negative index and returns 0.
     * Example: latDelta 0.6 and lonDelta 0.1 give row 2, column 0, rank 8.
     */
    private static int distanceRank(final LatLonCoords base, final LatLonCoords delta) {
        final double latDelta = (base.latitude - delta.latitude) * 69.172;
        double lonDelta = (delta.longitude - base.longitude) * CoordinateConverter.cosLat(delta.latitude);

        if (lonDelta >= 1.0) lonDelta = 0.999;
        double latDeltaAdj = latDelta >= 1.0 ? 0.999 : latDelta;

        final int row = (int) Math.floor(latDeltaAdj / 0.25);
        final int col = (int) Math.floor(lonDelta    / 0.25);
        return row < 0 || row > 3 || col < 0 || col > 3 ? 0 : rankGrid[row][col];
    }

    public DLSCoords findNearest(final LatLonCoords coords) {

        // Absolute values let negative input compare against the positive meridian thresholds and
        // point filters below.
        final LatLonCoords findPos = new LatLonCoords(Math.abs(coords.latitude), Math.abs(coords.longitude));
        final GridCell origin = grid.cellAt(findPos);

        if (origin == null) return null;

        final ArrayList<LatLonCoords> data = new ArrayList<>();

        // collect the points of the cell and its eight neighbours
        for (int y = origin.row -1; y <= origin.row +1; y++) {
            for (int x = origin.column -1; x <= origin.column +1; x++) {
                final ArrayList<LatLonCoords> items =
                        grid.itemsIn(new GridCell(x, y));
                data.addAll(items);
            }
        }

        LatLonCoords nearest = null;
        double nearestDist = Double.MAX_VALUE;

        // the minimum meridian depends on the longitude. This ranges from 1 to 6.
        int meridMin;
        // Each threshold gives the lowest meridian kept for that longitude; positions below
        // 97.457892 get no result at all.
        if      (findPos.longitude >= 118.0) meridMin = 6;
        else if (findPos.longitude >= 114.0) meridMin = 5;
        else if (findPos.longitude >= 110.0) meridMin = 4;
        else if (findPos.longitude >= 106.0) meridMin = 3;
        else if (findPos.longitude >= 102.0) meridMin = 2;
        else if (findPos.longitude >= 97.457892) meridMin = 1;
        else return null;

        ArrayList<LatLonCoords> data2 = new ArrayList<>();

        // eliminate irrelevant points before looping.
        for (final LatLonCoords entry : data) {
            final DLSCoords item = DLSCoords.fromIndex(entry.zone);
            // Keeping points on one side of the position only means the search looks in one
            // direction from it.
            if (entry.latitude >= findPos.latitude && entry.longitude <= findPos.longitude &&
                    item.meridian >= meridMin) {
                data2.add(entry);
            }
        }

        if (data2.size() == 0) return null;

        for (final LatLonCoords entry: data2) {
            // Squared degree differences are enough for ordering, since a square root would not
            // change which is smallest.
            final double factor = Math.pow(entry.latitude - findPos.latitude, 2) + Math.pow(entry.longitude - findPos.longitude, 2);
            if (factor < nearestDist) {
                nearestDist = factor;
                nearest     = entry;
            }
        }

        if (nearest == null) return null;

        // pick the LSD from the position within the section
        final DLSCoords found = DLSCoords.fromIndex(nearest.zone);
        // The decoded reference's own quarter and LSD shape this point, as toLatLon applies them.
        final LatLonCoords fromCenter = offsetConverter.toLatLon(found);

        final int rank = distanceRank(fromCenter, findPos);
        // A rank of 0 means the position fell outside the 4 by 4 grid, so the LSD decoded from the
        // index is kept.
        if (rank != 0) found.lsd = rank;

        return found;
    }
}
