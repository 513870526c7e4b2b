/*
 * Extends a latitude and longitude with the conversion that produced it: a type, optional DLS and
 * BCNTS coordinates, an error text and a user name. The toMap and fromMap methods carry a result
 * through a plain map, nesting the coordinate maps under "dls" and "bcnts". Equality and hashing
 * use only the coordinate text chosen by the type, plus the type itself. Two results with
 * different latitude, longitude or name therefore compare equal when those two values match.
 */
package com.galletor.shared.data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ConversionResult extends LatLonCoords {

    public DLSCoords dls;
    public BCNTSCoords bcnts;
    public ConversionType type;
    public String error;
    public String name = "";
    public enum ConversionType { DLS, BCNTS, REVERSE, BLANK, ERROR };

    public static ConversionResult fromMap(Map map) {
        // The values must be boxed Doubles, as toMap stores them, or these casts fail.
        double latitude = (double)map.get("lat");
        double longitude = (double)map.get("lon");
        ConversionResult cr = new ConversionResult(latitude, longitude);
        cr.name = (String)map.get("name");
        // A missing or unknown type name makes valueOf throw.
        cr.type = ConversionType.valueOf((String)map.get("type"));
        if (map.containsKey("error")) {
            cr.error = (String)map.get("error");
        }
        if (map.containsKey("dls")) {
            cr.dls = DLSCoords.fromMap((Map)map.get("dls"));
        }
        if (map.containsKey("bcnts")) {
            cr.bcnts = BCNTSCoords.fromMap((Map)map.get("bcnts"));
        }
        return cr;
    }

    /**
     * DLS and REVERSE results need DLS coordinates and BCNTS results need BCNTS coordinates;
     * BLANK, ERROR and a null result give false.
     */
    public static boolean hasCoordinates(ConversionResult result) {
        if (result!=null) {
            ConversionType type = result.type;
            if (type == ConversionType.BLANK || type == ConversionType.ERROR) {
                return false;
            }
            if (type == ConversionType.DLS || type == ConversionType.REVERSE) {
                return result.dls!=null;
            }
            return result.bcnts!=null;
        }
        return false;
    }

    public String toDisplayString(boolean includeName) {
        if (includeName) {
            // With a name, the output is the name, the coordinate text and the description on
            // separate lines; a blank name is left out.
            String ret = getCoordinatesText() + "\n" + describe();
            if (getName().trim().length()>0) {
                ret = getName().trim() + "\n" + ret;
            }
            return ret;
        } else {
            return describe();
        }
    }

    public String getCoordinatesText() {
        String ret;
        // The type, and the coordinates it selects, must be set before this is called; REVERSE
        // results show their DLS text.
        switch (type) {
            case DLS:
            case REVERSE:
                ret = dls.toString();
                break;
            case BCNTS:
                ret = bcnts.toString();
                break;
            case ERROR:
                ret = "ERROR";
                break;
            default:
                ret = "";
        }

        return ret;
    }

    public String getName() {
        return this.name;
    }

    public String describe() {
        return this.toString();
    }

    public void setName(String value) {
        this.name = value;
    }

    public Map toMap() {
        Map data = new HashMap();
        data.put("lat", this.latitude);
        data.put("lon", this.longitude);
        data.put("name", this.name);
        data.put("type", type.toString());
        if (error!=null) {
            data.put("error", error);
        }
        if (dls!=null) {
            data.put("dls", this.dls.toMap());
        }
        if (bcnts!=null) {
            data.put("bcnts", this.bcnts.toMap());
        }
        return data;
    }

    public ConversionResult(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public ConversionResult(LatLonCoords coords) {
        this(coords.latitude, coords.longitude);
    }

    @Override
    public boolean equals(Object obj) {
        if (this==obj) { return true; }
        if (!(obj instanceof ConversionResult)) { return false; }
        ConversionResult other = (ConversionResult)obj;
        return getCoordinatesText().equals(other.getCoordinatesText()) && type.equals(other.type);
    }

    @Override
    public int hashCode() {
        // Built from the same two values that equals compares, so equal results get equal hash
        // codes.
        return String.format(Locale.CANADA,"%s^%d", this.getCoordinatesText(), this.type.ordinal()).hashCode();
    }

    @Override
    public String toString() {
        // An ERROR result shows its error text; every other type shows its latitude and longitude.
        return this.type== ConversionType.ERROR ? error : super.toString();
    }
}
