package k0;

import android.content.Context;

import com.google.android.material.color.MaterialColors;

/**
 * Stand-in for Material's colour helpers under their minified name; hands on to MaterialColors.
 */
public final class a_2 {
    private a_2() {
    }

    public static int b(Context context, int attr, int defaultValue) {
        return MaterialColors.getColor(context, attr, defaultValue);
    }

    public static boolean h(int color) {
        return MaterialColors.isColorLight(color);
    }
}
