package s0;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Stand-in for Material's text appearance font callback under its minified name.
 */
public abstract class f_2 extends TextAppearanceFontCallback {
    public abstract void a(int reason);

    public abstract void b(Typeface typeface, boolean synchronous);

    @Override
    public final void onFontRetrievalFailed(int reason) {
        a(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        b(typeface, synchronous);
    }
}
