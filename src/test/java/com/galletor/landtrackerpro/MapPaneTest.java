/*
 * Checks the map pane that the sw600dp qualifier puts beside the converter in two-pane layout. The
 * map fragment's view is a TextView that describes map type, camera and markers, so each test
 * compares that text. Every test starts from reset singletons and a fresh main activity.
 */
package com.galletor.landtrackerpro;

import static org.junit.Assert.assertEquals;
import static support.AppTestSupport.convert;
import static support.AppTestSupport.page;
import static support.AppTestSupport.startMain;

import android.widget.TextView;

import app.resources.IdRes;

import com.galletor.landtrackerpro.activities.MainConverterActivity;
import com.galletor.landtrackerpro.fragments.DLSPanelFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class MapPaneTest {
    private MainConverterActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        activity = startMain().get();
    }

    private String mapText() {
        // The fragment in the detail container is the map, and its root view's text holds its
        // whole state.
        TextView map = (TextView) activity.getSupportFragmentManager().findFragmentById(IdRes.detailFragmentContainer).getView();
        return map.getText().toString();
    }

    private void convertDls(String lsd) {
        // The first entry is the quarter, left empty, and the second is the LSD. The other values
        // stay fixed, so only the LSD varies.
        page(activity, DLSPanelFragment.class).pickerDismissed(Arrays.asList("", lsd, "1", "1", "1", "4"));
        convert(activity);
    }

    @Test
    public void twoPaneStartShowsTheMapOverWesternCanada() {
        // Before any conversion the camera sits at zoom 4.1 and there are no markers.
        assertEquals("Map type 1\nCamera: 56.319300, -110.141430 zoom 4.1\nMarkers: 0", mapText());
    }

    @Test
    public void eachConversionMovesTheCameraAndReplacesTheMarker() {
        convertDls("1");
        // A conversion zooms the camera to 12.0 on the result and shows one marker titled with its
        // coordinates.
        assertEquals("Map type 1\nCamera: 49.001809, -110.002755 zoom 12.0\nMarkers: 1\n1-1-1-1W4\nN49.001809, W110.002755",
                mapText());

        // The second conversion still leaves one marker, so the old marker is replaced. Only the
        // longitude changes between LSD 1 and LSD 2.
        convertDls("2");
        assertEquals("Map type 1\nCamera: 49.001809, -110.008264 zoom 12.0\nMarkers: 1\n2-1-1-1W4\nN49.001809, W110.008264",
                mapText());
    }
}
