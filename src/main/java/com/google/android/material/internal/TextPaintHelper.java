package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Caches one text width and one ascent, measured with the shared paint; textSizeDirty marks the
 * cache as stale.
 */
public class TextPaintHelper {
    private float textHeight;
    private float textWidth;
    private TextAppearance textAppearance;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * Either outcome of applying the text appearance marks the cache stale and notifies the
     * delegate so measurements are redone.
     */
    private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
            textSizeDirty = true;
            Delegate callback = delegate.get();
            if (callback != null) {
                callback.onTextSizeChange();
            }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean synchronous) {
            // A synchronous result arrives while setTextAppearance is still running, and
            // setTextAppearance marks the cache stale and notifies afterwards itself.
            if (synchronous) {
                return;
            }
            textSizeDirty = true;
            Delegate callback = delegate.get();
            if (callback != null) {
                callback.onTextSizeChange();
            }
        }
    };
    private boolean textSizeDirty = true;
    /**
     * Held weakly so this helper does not keep the delegate alive; it stays empty until set.
     */
    private WeakReference<Delegate> delegate = new WeakReference<>(null);

    private float calculateTextHeight(String str) {
        if (str == null) {
            return 0.0f;
        }
        return Math.abs(getTextPaint().getFontMetrics().ascent);
    }

    private float calculateTextWidth(CharSequence charSequence) {
        if (charSequence == null) {
            return 0.0f;
        }
        return getTextPaint().measureText(charSequence, 0, charSequence.length());
    }

    /**
     * The cache is not keyed by string: after getTextWidth("a"), calling getTextWidth("b") returns
     * the width of "a" until textSizeDirty is set again. A null string caches 0 for both.
     */
    private void refreshTextDimens(String str) {
        this.textWidth = calculateTextWidth(str);
        this.textHeight = calculateTextHeight(str);
        this.textSizeDirty = false;
    }

    public TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    public float getTextHeight(String str) {
        if (!this.textSizeDirty) {
            return this.textHeight;
        }
        refreshTextDimens(str);
        return this.textHeight;
    }

    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    public float getTextWidth(String str) {
        if (!this.textSizeDirty) {
            return this.textWidth;
        }
        refreshTextDimens(str);
        return this.textWidth;
    }

    public void setDelegate(Delegate callback) {
        this.delegate = new WeakReference<>(callback);
    }

    /**
     * Passing the same instance again does nothing; passing null clears it and still notifies the
     * delegate.
     */
    public void setTextAppearance(TextAppearance textAppearance, Context context) {
        if (this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, this.textPaint, this.fontCallback);
                Delegate callback = this.delegate.get();
                if (callback != null) {
                    // The delegate's drawable state is copied onto the paint between the two
                    // calls, so updateDrawState sees it.
                    this.textPaint.drawableState = callback.getState();
                }
                textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
                this.textSizeDirty = true;
            }
            Delegate callback2 = this.delegate.get();
            if (callback2 != null) {
                callback2.onTextSizeChange();
                callback2.onStateChange(callback2.getState());
            }
        }
    }

    public void setTextWidthDirty(boolean dirty) {
        this.textSizeDirty = dirty;
    }

    public void setTextSizeDirty(boolean dirty) {
        this.textSizeDirty = dirty;
    }

    public void updateTextPaintDrawState(Context context) {
        // Requires a text appearance already set through setTextAppearance.
        this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
    }

    public TextPaintHelper(Delegate callback) {
        setDelegate(callback);
    }

    public interface Delegate {
        int[] getState();

        void onTextSizeChange();

        boolean onStateChange(int[] state);
    }
}
