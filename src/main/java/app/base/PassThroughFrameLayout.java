/*
 * FrameLayout subclass whose measure and touch overrides all call straight through to FrameLayout.
 * It therefore measures, intercepts and handles touches exactly as a FrameLayout does. Only the
 * AttributeSet constructors exist; the two-argument one chains to the three-argument one with
 * defStyleAttr 0.
 */
package app.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PassThroughFrameLayout extends FrameLayout {
    public PassThroughFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassThroughFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
