/*
 * Keeps a pull-to-refresh container from taking sideways drags: once a move strays more than 60
 * pixels horizontally from the press point, it declines to intercept, leaving the gesture to a
 * child such as a horizontal carousel.
 */
package app.banner2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class HorizontalSwipeRefreshLayout extends SwipeRefreshLayout {
    public float downX;

    public HorizontalSwipeRefreshLayout(Context context) {
        super(context);
    }

    public HorizontalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(e.getX() - downX) > 60) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                break;
        }
        return super.onInterceptTouchEvent(e);
    }
}
