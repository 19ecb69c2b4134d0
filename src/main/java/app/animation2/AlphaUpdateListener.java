/*
 * Copies each animated value of a ValueAnimator onto a view's alpha, so the animator must produce
 * Float values or the cast fails.
 */
package app.animation2;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public AlphaUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.setAlpha((Float) animation.getAnimatedValue());
    }
}
