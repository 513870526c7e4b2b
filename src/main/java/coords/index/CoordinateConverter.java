package coords.index;

import com.galletor.shared.data.BCNTSCoords;
import com.galletor.shared.data.DLSCoords;
import com.galletor.shared.data.LatLonCoords;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Survey geometry shared by the converters and the decoding of the data tables. Longitudes are
 * positive degrees west.
 */
public abstract class CoordinateConverter {
    /**
     * One section, a mile, in degrees of latitude.
     */
    private static final double SECTION = 0.014458089;
    private static final double MILES_PER_DEGREE = 69.172;

    /**
     * One section's width in degrees of longitude at the given latitude.
     */
    public static double lonStep(double lat) {
        return SECTION / Math.cos(Math.toRadians(lat));
    }

    /**
     * Miles per degree of longitude at the given latitude.
     */
    public static double cosLat(double lat) {
        return MILES_PER_DEGREE * Math.cos(Math.toRadians(lat));
    }

    /**
     * Inflates a zlib block; an unreadable block gives what was inflated before the fault.
     */
    public static byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException ignored) {
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /**
     * Decodes a section record of the ltdb table; a record of zeros means no such section.
     */
    public static LatLonCoords fromDls(int rawLat, int rawLon, DLSCoords coords) {
        if (rawLat == 0 && rawLon == 0) return null;
        LatLonCoords result = new LatLonCoords((rawLat ^ 0x8bf0a6) * 1e-5, (rawLon ^ 0x8bf0a6) * 1e-5);
        result.zone = DLSCoords.toIndex(coords);
        return result;
    }

    /**
     * The BCNTS table holds signed degrees; the app shows latitude north and longitude west.
     */
    public static LatLonCoords fromBcnts(LatLonCoords pos, BCNTSCoords coords) {
        return new LatLonCoords(Math.abs(pos.latitude), Math.abs(pos.longitude));
    }
}
