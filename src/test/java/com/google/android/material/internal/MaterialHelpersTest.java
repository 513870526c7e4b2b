/*
 * Checks two Material helpers against a SettingsActivity window. EdgeToEdgeUtils.applyEdgeToEdge
 * is tested with edge-to-edge on and off. TextPaintHelper is tested for its cached text width and
 * for applying a text appearance. Window state that has no public getter is read through
 * reflection.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.galletor.landtrackerpro.activities.SettingsActivity;
import com.google.android.material.resources.TextAppearance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MaterialHelpersTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static boolean decorFitsSystemWindows(Window window) throws Exception {
        // Reads a private field of the platform window class because Window has no getter for it.
        // The lookup throws if the field name does not match the framework's.
        java.lang.reflect.Field field = window.getClass().getDeclaredField("mDecorFitsSystemWindows");
        field.setAccessible(true);
        return field.getBoolean(window);
    }

    /**
     * Resolves a theme attribute, following references, and returns the raw data, which for a
     * colour attribute is the colour value.
     */
    private int themeColor(int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @Test
    public void edgeToEdgeMakesTheBarsTransparentOverTheContent() throws Exception {
        Window window = activity.getWindow();
        // With edge-to-edge on, both bars become transparent and the content draws behind them.
        // The light-appearance flag is set for the white status colour and cleared for the black
        // navigation colour.
        EdgeToEdgeUtils.applyEdgeToEdge(window, true, Color.WHITE, Color.BLACK);

        WindowInsetsControllerCompat bars = WindowCompat.getInsetsController(window, window.getDecorView());
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(Color.TRANSPARENT, window.getNavigationBarColor());
        assertFalse(decorFitsSystemWindows(window));
        assertTrue(bars.isAppearanceLightStatusBars());
        assertFalse(bars.isAppearanceLightNavigationBars());
    }

    @Test
    public void withoutEdgeToEdgeTheBarsKeepTheThemeColours() throws Exception {
        Window window = activity.getWindow();
        EdgeToEdgeUtils.applyEdgeToEdge(window, false, null, null);

        // With edge-to-edge off, the bars take the theme's colours and the decor fits system
        // windows again.
        assertEquals(themeColor(android.R.attr.statusBarColor), window.getStatusBarColor());
        assertEquals(themeColor(android.R.attr.navigationBarColor), window.getNavigationBarColor());
        assertTrue(decorFitsSystemWindows(window));
    }

    @Test
    public void textHelperCachesWidthsUntilDirtyAndAppliesAnAppearance() {
        // The counter is held in an array so the anonymous delegate can change it.
        int[] told = {0};
        TextPaintHelper helper = new TextPaintHelper(new TextPaintHelper.Delegate() {
            @Override
            public int[] getState() {
                return new int[0];
            }

            @Override
            public void onTextSizeChange() {
                told[0]++;
            }

            @Override
            public boolean onStateChange(int[] state) {
                return false;
            }
        });
        float width = helper.getTextPaint().measureText("N49.001809");
        assertEquals(width, helper.getTextWidth("N49.001809"), 0f);

        // While the width is not marked dirty, getTextWidth returns the cached width even for
        // different text. Only after setTextWidthDirty(true) does it measure again, so the shorter
        // text now gives a smaller width.
        assertEquals(width, helper.getTextWidth("N49"), 0f);
        helper.setTextWidthDirty(true);
        assertEquals(helper.getTextPaint().measureText("N49"), helper.getTextWidth("N49"), 0f);
        assertTrue(helper.getTextWidth("N49") < width);

        helper.setTextAppearance(new TextAppearance(activity, androidx.appcompat.R.style.TextAppearance_AppCompat_Large), activity);
        // AppCompat Large text is 22sp, so the expected size is 22sp converted to pixels at the
        // current density. The delegate must also have been told that the size changed.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, activity.getResources().getDisplayMetrics());
        assertEquals(size, helper.getTextPaint().getTextSize(), 0.01f);
        assertTrue(told[0] > 0);
    }
}
