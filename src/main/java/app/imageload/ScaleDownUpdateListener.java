package app.imageload;

import android.animation.ValueAnimator;

/**
 * Shrinks owner.loadingIcon evenly on both axes as the animation progresses.
 */
public class ScaleDownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PkBattleView owner;

    public ScaleDownUpdateListener(PkBattleView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float progress = (Float) valueAnimator.getAnimatedValue();
        // Scale is 1 − 2·progress/3. Progress 0 keeps full size, progress 1 leaves one third, and
        // progress 0.5 gives 2/3.
        owner.loadingIcon.setScaleX(1 - progress * 2f / 3);
        owner.loadingIcon.setScaleY(1 - progress * 2f / 3);
    }
}
