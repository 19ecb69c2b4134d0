/*
 * Consumes every touch that its children leave unhandled, so such touches never reach the views
 * beneath it.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchBlockingRelativeLayout extends RelativeLayout {
    /**
     * Returning true without calling super also means that click listeners set on this layout
     * never fire.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public TouchBlockingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchBlockingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
