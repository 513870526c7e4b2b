/*
 * Makes a ViewPager wrap its content. After a first measure pass, it measures each page with
 * unconstrained height and keeps the tallest. It measures a PagerTabStrip child at the pager's
 * full width, then measures the pager again at exactly the tallest page height plus the strip
 * height.
 */
package com.galletor.landtrackerpro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

public class SizingViewPager extends ViewPager {
    public SizingViewPager(Context context) {
        super(context);
    }

    public SizingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = 0;
        int headerHeight = 0;
        View child;
        for (int i=0; i<getChildCount(); i++) {
            child = getChildAt(i);
            if (child instanceof PagerTabStrip) {
                child.measure(MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
                headerHeight = child.getMeasuredHeight();
            } else {
                // An unspecified height lets each page report its natural height; pages of 300 and
                // 420 pixels with a 48-pixel strip give an exact height of 468.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight+headerHeight, MeasureSpec.EXACTLY));
    }
}
