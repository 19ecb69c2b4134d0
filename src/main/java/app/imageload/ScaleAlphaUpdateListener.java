package app.imageload;

import android.animation.ValueAnimator;

/**
 * Applies the animated scale to owner.bonusText and fades it as the scale grows.
 */
public class ScaleAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PkBattleView owner;

    public ScaleAlphaUpdateListener(PkBattleView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires a float animator; any other value type throws a ClassCastException.
        final float scale = (Float) valueAnimator.getAnimatedValue();
        owner.bonusText.setScaleX(scale);
        owner.bonusText.setScaleY(scale);
        // Alpha is 2 − scale/2. For example, a scale of 2 gives alpha 1 and a scale of 4 gives
        // alpha 0.
        owner.bonusText.setAlpha(2f - scale * 0.5f);
    }
}
