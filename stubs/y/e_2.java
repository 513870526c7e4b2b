package y;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the maps SDK's marker options.
 */
public final class e_2 {
    public LatLng position;
    public boolean draggable;
    public String title;
    public String snippet;

    public e_2 q(LatLng position) {
        this.position = position;
        return this;
    }

    public e_2 c(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public e_2 s(String title) {
        this.title = title;
        return this;
    }

    public e_2 r(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
