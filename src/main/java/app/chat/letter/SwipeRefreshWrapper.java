/*
 * Swipe-to-refresh container that refuses new nested scrolls while a refresh is running. It also
 * declines ACTION_UP, without passing it to the refresh logic, when the finger moved under 10 px
 * on both axes since ACTION_DOWN.
 */
package app.chat.letter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 防止swipe下拉刷新时，终止onTouchEvent触发onClick
 */
public class SwipeRefreshWrapper extends SwipeRefreshLayout {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP.
     */
    public float downX = 0;
    public float downY = 0;
    public SwipeRefreshWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (isRefreshing()) {
            return false;
        }
        return super.onStartNestedScroll(child, target, nestedScrollAxes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Both axes must move under 10 pixels: down at (100, 200) and up at (105, 207)
                // returns false without calling super.
                if (Math.abs(ev.getRawY() - downY) < 10 && Math.abs(ev.getRawX() - downX) < 10) {
                    return false;
                }
        }
        return super.onTouchEvent(ev);
    }
}
