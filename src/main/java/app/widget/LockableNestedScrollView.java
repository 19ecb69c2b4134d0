/*
 * A NestedScrollView whose scrolling can be switched off, and which reports when an over-scroll
 * clamps at its top or bottom edge. While scrollingEnabled is false it neither intercepts touches
 * from its children nor accepts the down event of a gesture. onOverScrolled records which edge was
 * hit and notifies the optional ScrollEdgeListener.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class LockableNestedScrollView extends NestedScrollView {

    public ScrollEdgeListener scrollListener;
    public boolean scrollingEnabled = true;
    public boolean topReached = false;
    public boolean bottomReached = false;

    public LockableNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves touches with the child views instead of letting the scroll view
        // take over the gesture.
        if (!scrollingEnabled)
            return false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Applies the new position here, before the edge flags are worked out.
        super.scrollTo(scrollX, scrollY);
        // For example, scrollY 0 with clampedY true sets topReached and calls onReachTop, while a
        // positive scrollY with clampedY true calls onReachBottom instead.
        if (scrollY <= 0) {
            topReached = clampedY;
            bottomReached = false;
        } else {
            topReached = false;
            bottomReached = clampedY;
        }
        if (scrollListener != null) {
            if (topReached) {
                scrollListener.onReachTop();
            } else if (bottomReached) {
                scrollListener.onReachBottom();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollingEnabled) {
                    return super.onTouchEvent(event);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        // Reached only for a down event while scrolling is disabled; returning false declines the
        // gesture, so its later events are not delivered here.
        return scrollingEnabled;
    }

    public void setScrollViewListener(ScrollEdgeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    public LockableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScrollEdgeListener {
        void onReachBottom();

        void onReachTop();
    }

}
