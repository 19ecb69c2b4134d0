package app.dialog5;

import android.animation.ValueAnimator;

import com.lorbenix.lmdialogcomponent.window.impl.view.LMViewWindowViewParent;

/**
 * Redraws the layer's dim on each animation frame.
 */
public final class DimAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    public final LMViewWindowViewParent parentView;
    public final float startValue;
    public final float scale;

    @Override
    public final void onAnimationUpdate( ValueAnimator valueAnimator )
    {
        // drawn = animated × scale + start; for example, start 0.2, scale 0.4 and animated 0.5
        // give 0.4. The animated value must be a Float.
        this.parentView.drawnDimAmount = (Float)valueAnimator.getAnimatedValue() * this.scale + this.startValue;
        this.parentView.invalidate();
    }

    public DimAnimationListener(
                                 LMViewWindowViewParent parentView,
                                 float startValue,
                                 float scale
    )
    {
        this.parentView = parentView;
        this.startValue = startValue;
        this.scale = scale;
    }
}
