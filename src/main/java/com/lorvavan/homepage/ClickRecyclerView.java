/*
 * A RecyclerView that can block touches to its item views. When childClickable is false,
 * onInterceptTouchEvent claims every touch event, so rows receive no clicks; otherwise it behaves
 * exactly like the base class.
 */
package com.lorvavan.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ClickRecyclerView extends RecyclerView {

    // 子View是否可以点击, false的话即拦截点击事件
    public boolean childClickable = true;

    public ClickRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true here sends the rest of the gesture to this view's own onTouchEvent, so while
     * the flag is off no child view sees it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!childClickable) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置子View是否可以点击
     */
    public void setChildClickable(boolean childClickable) {
        this.childClickable = childClickable;
    }

}
