/*
 * Places the primary ball at centerX plus ballDistance times the animated value, then invalidates
 * so the view redraws. For example, value -1 with distance 40 places it 40 to the left.
 */
package app.widget;

import android.animation.ValueAnimator;

public class ViewScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final BouncingBallsView view;

    public ViewScaleUpdateListener(BouncingBallsView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        view.primaryBall.centerX = view.centerX + view.ballDistance * value;
        view.invalidate();
    }
}
