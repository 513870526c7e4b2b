/*
 * Sets a window's status and navigation bar colors and whether their icons draw dark, for either
 * edge-to-edge or fitted layout. applyEdgeToEdge first fills missing backgrounds from the theme's
 * colorBackground. It then switches decor fitting and picks each bar color, which is transparent
 * when edge-to-edge and the theme's bar color otherwise. Finally it sets each bar's light
 * appearance from that color, or from the background when the bar is transparent.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

import com.google.android.material.color.MaterialColors;

public abstract class EdgeToEdgeUtils {
    public static void applyEdgeToEdge(Window window, boolean edgeToEdge, Integer statusBarBackground, Integer navigationBarBackground) {
        // Null and 0 both count as unset, and 0 is also Color.TRANSPARENT, so a transparent
        // background is replaced too.
        boolean useDefaultStatusBarBackground = statusBarBackground == null || statusBarBackground == 0;
        boolean useDefaultNavigationBarBackground = navigationBarBackground == null || navigationBarBackground == 0;
        if (useDefaultStatusBarBackground || useDefaultNavigationBarBackground) {
            // Missing backgrounds fall back to the theme's background color
            int themeBackground = MaterialColors.getColor(window.getContext(), android.R.attr.colorBackground, Color.BLACK);
            if (useDefaultStatusBarBackground) {
                statusBarBackground = themeBackground;
            }
            if (useDefaultNavigationBarBackground) {
                navigationBarBackground = themeBackground;
            }
        }
        // Turning off decor fitting lets content draw under the bars.
        WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge);
        int statusBarColor = getStatusBarColor(window.getContext(), edgeToEdge);
        int navigationBarColor = getNavigationBarColor(window.getContext(), edgeToEdge);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        setLightStatusBar(window, isUsingLightSystemBar(statusBarColor, MaterialColors.isColorLight(statusBarBackground)));
        setLightNavigationBar(window, isUsingLightSystemBar(navigationBarColor, MaterialColors.isColorLight(navigationBarBackground)));
    }

    private static int getNavigationBarColor(Context context, boolean edgeToEdge) {
        // Before API 27, edge-to-edge gives the theme's navigation bar color at alpha 128 instead
        // of transparent, so a theme color of 0xFF000000 becomes 0x80000000.
        if (edgeToEdge && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK), 128);
        }
        return edgeToEdge ? Color.TRANSPARENT : MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK);
    }

    private static int getStatusBarColor(Context context, boolean edgeToEdge) {
        return edgeToEdge ? Color.TRANSPARENT : MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK);
    }

    // A transparent bar takes its appearance from the background behind it
    private static boolean isUsingLightSystemBar(int color, boolean isBackgroundLight) {
        // A half-opaque navigation bar is not TRANSPARENT, so its background is ignored and its
        // own color alone decides.
        return MaterialColors.isColorLight(color) || (color == Color.TRANSPARENT && isBackgroundLight);
    }

    public static void setLightNavigationBar(Window window, boolean light) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(light);
    }

    public static void setLightStatusBar(Window window, boolean light) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
