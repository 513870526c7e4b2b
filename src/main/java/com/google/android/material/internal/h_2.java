package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

/**
 * Caches one text width and one ascent, measured with the shared paint; e marks the cache as
 * stale.
 */
public class h_2 {
    private float d;
    private float c;
    private s0.d_2 g;
    private final TextPaint a = new TextPaint(1);
    /**
     * Either outcome of applying the text appearance marks the cache stale and notifies the
     * callback so measurements are redone.
     */
    private final s0.f_2 b = new s0.f_2() {
        @Override
        public void a(int reason) {
            h_2.this.e = true;
            h_2 helper = h_2.this;
            b_2 callback = (b_2) helper.f.get();
            if (callback != null) {
                callback.a();
            }
        }

        @Override
        public void b(Typeface typeface, boolean synchronous) {
            // A synchronous result arrives while k is still running, and k marks the cache stale
            // and notifies afterwards itself.
            if (synchronous) {
                return;
            }
            h_2.this.e = true;
            h_2 helper = h_2.this;
            b_2 callback = (b_2) helper.f.get();
            if (callback != null) {
                callback.a();
            }
        }
    };
    private boolean e = true;
    /**
     * Held weakly so this helper does not keep the callback alive; it stays empty until set.
     */
    private WeakReference<b_2> f = new WeakReference<>(null);

    private float c(String str) {
        if (str == null) {
            return 0.0f;
        }
        TextPaint textPaint = g();
        return Math.abs(textPaint.getFontMetrics().ascent);
    }

    private float d(CharSequence charSequence) {
        if (charSequence == null) {
            return 0.0f;
        }
        TextPaint textPaint = g();
        return textPaint.measureText(charSequence, 0, charSequence.length());
    }

    /**
     * The cache is not keyed by string: after h("a"), calling h("b") returns the width of "a"
     * until e is set again. A null string caches 0 for both.
     */
    private void i(String str) {
        this.c = d(str);
        this.d = c(str);
        this.e = false;
    }

    public s0.d_2 e() {
        return this.g;
    }

    public float f(String str) {
        if (!this.e) {
            return this.d;
        }
        i(str);
        return this.d;
    }

    public TextPaint g() {
        return this.a;
    }

    public float h(String str) {
        if (!this.e) {
            return this.c;
        }
        i(str);
        return this.c;
    }

    public void j(b_2 callback) {
        this.f = new WeakReference<>(callback);
    }

    /**
     * Passing the same instance again does nothing; passing null clears it and still notifies the
     * callback.
     */
    public void k(s0.d_2 textAppearance, Context context) {
        if (this.g != textAppearance) {
            this.g = textAppearance;
            if (textAppearance != null) {
                textAppearance.o(context, this.a, this.b);
                b_2 callback = this.f.get();
                if (callback != null) {
                    // The callback's drawable state is copied onto the paint between the two
                    // calls, so n sees it.
                    this.a.drawableState = callback.getState();
                }
                textAppearance.n(context, this.a, this.b);
                this.e = true;
            }
            b_2 callback2 = this.f.get();
            if (callback2 != null) {
                callback2.a();
                callback2.onStateChange(callback2.getState());
            }
        }
    }

    public void l(boolean dirty) {
        this.e = dirty;
    }

    public void m(boolean dirty) {
        this.e = dirty;
    }

    public void n(Context context) {
        // Requires a text appearance already set through k.
        this.g.n(context, this.a, this.b);
    }

    public h_2(b_2 callback) {
        j(callback);
    }

    public interface b_2 {
        int[] getState();

        void a();

        boolean onStateChange(int[] state);
    }
}
