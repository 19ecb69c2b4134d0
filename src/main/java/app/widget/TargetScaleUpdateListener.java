/*
 * Sets the secondary ball's centre x to centerX plus ballDistance times the animated value. For
 * example, value 0.5 with distance 40 places it 20 to the right of centre.
 */
package app.widget;

import android.animation.ValueAnimator;

public class TargetScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final BouncingBallsView view;

    public TargetScaleUpdateListener(BouncingBallsView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        view.secondaryBall.centerX = view.centerX + view.ballDistance * value;
    }
}
