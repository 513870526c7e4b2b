package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the maps SDK's map. It keeps the camera and the markers and shows, as text, the
 * camera's target and zoom and the info window of the marker that shows one.
 */
public final class GoogleMap {
    private final TextView view;
    private final List<Marker> markers = new ArrayList<>();
    private int mapType;
    private CameraUpdate camera;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
        render();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        render();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::render);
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
        for (Marker marker : markers) {
            if (marker.infoWindowShown) {
                text.append('\n').append(marker.options.title).append('\n').append(marker.options.snippet);
            }
        }
        view.setText(text);
    }

    /**
     * Stand-in for the maps SDK's marker-click listener.
     */
    public interface OnMarkerClickListener {
        void onMarkerClick(Marker marker);
    }
}
