/*
 * Forwards every touch received by the listened view to the target's onTouchEvent and returns the
 * target's consumed result as its own.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import app.widget.selector.SelectorView;

public class TouchForwardListener implements View.OnTouchListener {
    public final View target;

    public TouchForwardListener(SelectorView parent, View target) {
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchEvent(event);
    }
}
