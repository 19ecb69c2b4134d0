/*
 * Reports the end of a touch sequence on the scrolling view to one optional listener, then leaves
 * all touch handling to ScrollingViewBehavior.
 */
package com.lorvavan.user.account.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 负责监听 onTouchEvent()
 */
public class MyAttrBehavior extends AppBarLayout.ScrollingViewBehavior {
    /**
     * Single listener; while it is null, up and cancel events are simply ignored, and
     * setOnMotionEventListener replaces any earlier one.
     */
    public OnMotionEventListener mListener;

    public MyAttrBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        // UP and CANCEL both end a gesture, so both branches make the same single call.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (null != mListener) {
                    mListener.onActionUpOrCancel();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (null != mListener) {
                    mListener.onActionUpOrCancel();
                }
                break;
            default:
                break;
        }
        // Delegating after the notification keeps the default handling and its return value
        // unchanged.
        return super.onTouchEvent(parent, child, ev);
    }

    public void setOnMotionEventListener(OnMotionEventListener listener) {
        mListener = listener;
    }

    public interface OnMotionEventListener {
        void onActionUpOrCancel();
    }
}
