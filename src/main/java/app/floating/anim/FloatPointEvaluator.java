package app.floating.anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import app.floating.FloatingView;

/** Moves the floating window's position in a straight line from start to end. */
public class FloatPointEvaluator implements TypeEvaluator<PointF> {
    public final FloatingView floatView;

    public FloatPointEvaluator(FloatingView floatView) {
        this.floatView = floatView;
    }

    @Override
    public PointF evaluate(float fraction, PointF start, PointF end) {
        return new PointF(start.x + (end.x - start.x) * fraction, start.y + (end.y - start.y) * fraction);
    }
}
