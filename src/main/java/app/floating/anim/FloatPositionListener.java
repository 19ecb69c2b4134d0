package app.floating.anim;

import android.animation.ValueAnimator;
import android.graphics.PointF;

import app.floating.FloatingView;

/** Places the floating window at each animated position and keeps it as the window's anchor. */
public class FloatPositionListener implements ValueAnimator.AnimatorUpdateListener {
    public final FloatingView floatView;

    public FloatPositionListener(FloatingView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PointF point = (PointF) animation.getAnimatedValue();
        floatView.anchorPoint.set((int) point.x, (int) point.y);
        if (floatView.layoutParams != null && floatView.windowManager != null && floatView.isAttachedToWindow()) {
            floatView.layoutParams.x = (int) point.x;
            floatView.layoutParams.y = (int) point.y;
            floatView.windowManager.updateViewLayout(floatView, floatView.layoutParams);
        }
    }
}
