/*
 * An AdapterViewFlipper whose detach catches any exception thrown by the superclass detach and
 * then stops flipping instead of letting the exception propagate.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;

public class SafeViewFlipper extends AdapterViewFlipper {
    public SafeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception ignored) {
            stopFlipping();
        }
    }

    public SafeViewFlipper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
