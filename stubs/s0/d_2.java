package s0;

import android.content.Context;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;

/**
 * Stand-in for Material's text appearance under its minified name; hands on to TextAppearance.
 */
public class d_2 extends TextAppearance {
    public d_2(Context context, int textAppearanceResId) {
        super(context, textAppearanceResId);
    }

    public void o(Context context, TextPaint paint, f_2 callback) {
        updateMeasureState(context, paint, callback);
    }

    public void n(Context context, TextPaint paint, f_2 callback) {
        updateDrawState(context, paint, callback);
    }
}
