/*
 * A FrameLayout whose own touch handling can be switched. When touchable, it consumes the touches
 * its children did not handle; when not, it lets them pass up to its parent.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableFrameLayout extends FrameLayout {
    public boolean touchable = true;

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * super is never called, so click listeners on this layout do not fire in either state.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        return this.touchable;
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
