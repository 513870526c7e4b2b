package w;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the maps SDK's camera update factory.
 */
public final class b_2 {
    private b_2() {
    }

    public static a_2 a(LatLng target, float zoom) {
        return new a_2(target, zoom);
    }
}
