/*
 * A serializable latitude and longitude pair, which ConversionResult extends; the constructor does
 * not set zone, so it starts at 0.
 */
package com.galletor.shared.data;

import java.io.Serializable;
import java.util.Locale;

public class LatLonCoords implements Serializable {

    public LatLonCoords(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int zone;
    public double latitude;
    public double longitude;

    @Override
    public String toString() {
        // Prints absolute values to six decimals with fixed N and W prefixes, so the sign of
        // either value is not shown.
        return String.format(Locale.CANADA,"N%3.6f, W%3.6f", Math.abs(latitude), Math.abs(longitude));
    }
}
