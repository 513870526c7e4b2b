package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

public abstract class c_2 {
    public static void a(Window window, boolean edgeToEdge, Integer statusBarBackground, Integer navigationBarBackground) {
        // A null or zero color counts as unset, so a fully transparent background also falls back
        // to the theme background.
        boolean useDefaultStatusBarBackground = statusBarBackground == null || statusBarBackground.intValue() == 0;
        boolean useDefaultNavigationBarBackground = navigationBarBackground == null || navigationBarBackground.intValue() == 0;
        if (useDefaultStatusBarBackground || useDefaultNavigationBarBackground) {
            // Missing backgrounds fall back to the theme's background color
            int themeBackground = k0.a_2.b(window.getContext(), android.R.attr.colorBackground, -16777216);
            if (useDefaultStatusBarBackground) {
                statusBarBackground = Integer.valueOf(themeBackground);
            }
            if (useDefaultNavigationBarBackground) {
                navigationBarBackground = Integer.valueOf(themeBackground);
            }
        }
        // With edgeToEdge the bars are made transparent and content is laid out behind them, so
        // the light-appearance check must look at the background instead.
        WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge);
        int statusBarColor = c(window.getContext(), edgeToEdge);
        int navigationBarColor = b(window.getContext(), edgeToEdge);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        f(window, d(statusBarColor, k0.a_2.h(statusBarBackground.intValue())));
        e(window, d(navigationBarColor, k0.a_2.h(navigationBarBackground.intValue())));
    }

    private static int b(Context context, boolean edgeToEdge) {
        // Below API 27 an edge-to-edge navigation bar keeps the theme color at alpha 128 of 255
        // instead of going fully transparent.
        if (edgeToEdge && Build.VERSION.SDK_INT < 27) {
            return ColorUtils.setAlphaComponent(k0.a_2.b(context, android.R.attr.navigationBarColor, -16777216), 128);
        }
        return edgeToEdge ? Color.TRANSPARENT : k0.a_2.b(context, android.R.attr.navigationBarColor, -16777216);
    }

    private static int c(Context context, boolean edgeToEdge) {
        return edgeToEdge ? Color.TRANSPARENT : k0.a_2.b(context, android.R.attr.statusBarColor, -16777216);
    }

    // A transparent bar takes its appearance from the background behind it
    private static boolean d(int color, boolean isBackgroundLight) {
        // A bar color of 0 is fully transparent, so only then does the background decide.
        return k0.a_2.h(color) || (color == 0 && isBackgroundLight);
    }

    public static void e(Window window, boolean light) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(light);
    }

    public static void f(Window window, boolean light) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }
}
