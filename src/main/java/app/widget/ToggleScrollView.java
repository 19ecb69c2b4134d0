/*
 * A NestedScrollView that, while canScroll is true, asks its parent at each touch down to stop
 * intercepting, so this view keeps the gesture. It always reports that it can scroll vertically,
 * in either direction.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class ToggleScrollView extends NestedScrollView {

    public boolean canScroll = false;

    public ToggleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean canScrollVertically(int direction) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN makes the request, since it lasts until the gesture ends; with
        // canScroll false, parents stay free to intercept.
        if (e.getAction() == MotionEvent.ACTION_DOWN && canScroll) {
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
