/*
 * Turns a DLS reference into latitude and longitude by taking the provider's stored position for
 * the section and shifting it toward the quarter or LSD inside that section. offsetCoords computes
 * that shift from fractions of a section: latitude uses a fixed step per section, and longitude
 * uses CoordinateConverter.lonStep at the shifted latitude. toLatLon adds the shift into the
 * object the provider returned.
 */
package coords.grid;

import com.galletor.shared.data.DLSCoords;
import com.galletor.shared.data.DataProvider;
import com.galletor.shared.data.LatLonCoords;

import coords.index.CoordinateConverter;

public class DlsOffsetConverter {
    // indexed by value - 1
    private static final double[][] smallOffsets = {
            { -0.5,  0.5 },   // -> 1
            { -0.75, 0.75 },  // -> 2
            { -0.75, 0.25 },  // -> 3
            { -0.25, 0.25 },  // -> 4
            { -0.25, 0.75 }   // -> 5
    };
    /**
     * Sixteen positions in four bands of four, with longitude order reversing in alternate bands;
     * the index is the large value minus one.
     */
    private static final double[][] largeOffsets = {
            { -0.875, 0.125 }, { -0.875, 0.375 }, { -0.875, 0.625 }, { -0.875, 0.875 },
            { -0.625, 0.875 }, { -0.625, 0.625 }, { -0.625, 0.375 }, { -0.625, 0.125 },
            { -0.375, 0.125 }, { -0.375, 0.375 }, { -0.375, 0.625 }, { -0.375, 0.875 },
            { -0.125, 0.875 }, { -0.125, 0.625 }, { -0.125, 0.375 }, { -0.125, 0.125 }
    };

    private final DataProvider provider;

    public DlsOffsetConverter(final DataProvider provider) {
        this.provider = provider;
    }

    /**
     * Returns a delta, not a position: the shift from the from point to the to point, where a
     * large value of -1 means the section's reference point itself. Sections run 1 to 36, six per
     * row. latOffs carries the shifted latitude so each lonStep is taken where the move ends.
     */
    private static LatLonCoords offsetCoords(
            final int fromSmall,
            final int fromLarge,
            int fromSection,
            final int toSmall,
            final int toLarge,
            int toSection,
            final LatLonCoords fromPos) {

        // find section offset where to starts in Township & from is start of Township
        double latOffset = 0;
        double lonOffset = 0;

        // .. unless the ending section and starting section are not the same
        double latOffs = fromPos.latitude;
        // Example: from section 1 to section 8 gives rows 0 and 1 and adjusted columns 5 and 1, so
        // latOffset is one row step and lonOffset four longitude steps; toLatLon passes the same
        // section twice, so on that path this branch adds nothing.
        if (fromSection != toSection) {
            fromSection -= 1;
            toSection   -= 1;
            final int fromRow = fromSection / 6;
            final int toRow   = toSection   / 6;
            final int fromCol = fromSection % 6;
            final int toCol   = toSection   % 6;
            // odd rows are backwards
            final int fromColAdj = fromRow % 2 == 0 ? 5 - fromCol : fromCol;
            final int toColAdj   = toRow   % 2 == 0 ? 5 - toCol   : toCol;
            latOffset = (toRow - fromRow) * 0.014458089; // one row, base latitude
            lonOffset = (fromColAdj - toColAdj) * CoordinateConverter.lonStep(latOffset+latOffs);
            latOffs += latOffset;
        }

        double latOffsetFrom;
        double lonOffsetFrom;
        double latOffsetTo;
        double lonOffsetTo;

        // "from" translation
        if (fromLarge == -1) {
            latOffsetFrom = 0;
            lonOffsetFrom = 0;
        }
        else if (fromSmall > 0) {
            latOffsetFrom = smallOffsets[fromSmall -1][0];
            lonOffsetFrom = smallOffsets[fromSmall -1][1];
        }
        else {
            latOffsetFrom = largeOffsets[fromLarge -1][0];
            lonOffsetFrom = largeOffsets[fromLarge -1][1];
        }
        // "to" translation
        if (toLarge == -1) {
            latOffsetTo = 0;
            lonOffsetTo = 0;
        }
        else if (toSmall > 0) {
            latOffsetTo = smallOffsets[toSmall -1][0];
            lonOffsetTo = smallOffsets[toSmall -1][1];
        }
        else {
            latOffsetTo = largeOffsets[toLarge -1][0];
            lonOffsetTo = largeOffsets[toLarge -1][1];
        }

        // Example: a move from the reference point to quarter index 1 uses smallOffsets[0], so
        // latShift is -0.5 × 0.014458089 and longitude moves 0.5 lonStep units at the shifted
        // latitude.
        final double latShift = (latOffsetTo - latOffsetFrom) * 0.014458089; // one section North/South, base latitude
        latOffset += latShift;
        lonOffset += (lonOffsetTo - lonOffsetFrom) * CoordinateConverter.lonStep(latOffs + latShift);

        return new LatLonCoords(
                latOffset,
                lonOffset
        );
    }

    /**
     * Returns null when the provider has no stored section; otherwise the quarter's ordinal is the
     * small value and the LSD the large value, measured from the section's reference point. An LSD
     * of 1 with quarter 0, for example, uses largeOffsets[0].
     */
    public LatLonCoords toLatLon(final DLSCoords coords) {

        final LatLonCoords section = provider.lookupDls(coords);
        if (section == null) return null;

        // no offset needed for quarter 0 and LSD 0
        if (coords.lsd == 0 && coords.quarter.ordinal() == 0) return section;

        final LatLonCoords offset = offsetCoords(0, -1, coords.section, coords.quarter.ordinal(), coords.lsd, coords.section, section);

        // The object returned by the provider is changed in place and returned rather than a new
        // one being built.
        section.latitude  += offset.latitude;
        section.longitude += offset.longitude;

        return section;
    }
}
