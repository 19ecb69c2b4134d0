/*
 * FrameLayout that keeps a vertical drag inside it from being taken by its parent. Once a move
 * passes the touch slop mostly along Y, it asks the parent not to intercept until the gesture
 * ends. Whether it intercepts for itself is left to FrameLayout.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TouchSlopFrameLayout extends FrameLayout {
    public final int touchSlop;
    public int downX;
    public int downY;
    public boolean isDragging = false;

    public TouchSlopFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // getAction() is not masked, so pointer-down and pointer-up events from extra fingers
        // match no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging) {
                    int controlVerticalMove = Math.abs((int) event.getX() - downX);
                    int controlHorizontalMove = Math.abs((int) event.getY() - downY);
                    // With touchSlop 24 and a down at (100, 100), a move to (110, 130) gives 10
                    // along X and 30 along Y, so dragging starts; a move to (150, 110) does not.
                    // Once true, it stays true until the next down, up or cancel.
                    isDragging = controlHorizontalMove > touchSlop && controlHorizontalMove > controlVerticalMove;
                }
                getParent().requestDisallowInterceptTouchEvent(isDragging);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // Hands interception back to the parent when the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
