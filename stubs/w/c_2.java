package w;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the maps SDK's map. It keeps the camera and the markers and shows, as text, the
 * camera's target and zoom and the info window of the marker that shows one.
 */
public final class c_2 {
    private final TextView view;
    private final List<y.d_2> markers = new ArrayList<>();
    private int mapType;
    private a_2 camera;
    private d_2 markerClickListener;

    c_2(TextView view) {
        this.view = view;
    }

    public void c(int type) {
        mapType = type;
        render();
    }

    public void b(a_2 update) {
        camera = update;
        render();
    }

    public void d(d_2 listener) {
        markerClickListener = listener;
    }

    public y.d_2 a(y.e_2 options) {
        y.d_2 marker = new y.d_2(options, this::render);
        markers.add(marker);
        render();
        return marker;
    }

    private void render() {
        markers.removeIf(marker -> marker.removed);
        StringBuilder text = new StringBuilder("Map type ").append(mapType);
        if (camera != null) {
            text.append(String.format(Locale.CANADA, "\nCamera: %.6f, %.6f zoom %.1f",
                    camera.target.latitude, camera.target.longitude, camera.zoom));
        }
        text.append("\nMarkers: ").append(markers.size());
        for (y.d_2 marker : markers) {
            if (marker.infoWindowShown) {
                text.append('\n').append(marker.options.title).append('\n').append(marker.options.snippet);
            }
        }
        view.setText(text);
    }
}
