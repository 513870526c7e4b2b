package w;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the maps SDK's camera update: a target and a zoom.
 */
public final class a_2 {
    final LatLng target;
    final float zoom;

    a_2(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
