/*
 * ViewPager whose swipe handling can be switched off. While scrollable is false, both touch hooks
 * return false, so the pager neither intercepts nor consumes touches and they stay with its
 * children.
 */
package com.lorvavan.view.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Starts false, so swiping is off until setScrollble(true) is called.
     */
    public boolean scrollable;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (!this.scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.scrollable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    protected NoScrollViewPager() {
        super(null);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
