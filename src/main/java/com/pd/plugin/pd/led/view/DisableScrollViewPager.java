/*
 * A ViewPager whose swipe paging stays off until setPagingEnabled(true) is called, because the
 * flag starts false.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisableScrollViewPager extends ViewPager {

    private boolean pagingEnabled;

    public DisableScrollViewPager(Context context) {
        this(context, null);
    }

    public DisableScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onTouchEvent(ev);
        }
        // Returning false from both touch methods leaves events unconsumed and unintercepted, so
        // child views still receive them. Paging through setCurrentItem is not affected.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
