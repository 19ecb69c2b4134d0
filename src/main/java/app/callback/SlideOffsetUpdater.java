/*
 * Moves two HomeActivity panels together on each animation frame, keeping the right panel offset
 * pixels left of the left panel. For example, a value of 200 with an offset of 720 places them at
 * 200 and -520.
 */
package app.callback;

import android.animation.ValueAnimator;

import app.login.HomeActivity;

public final class SlideOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final HomeActivity panel;
    public final int offset;

    public SlideOffsetUpdater(HomeActivity panel, int offset) {
        this.panel = panel;
        this.offset = offset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        HomeActivity panel = this.panel;
        int offset = this.offset;
        // The animator must produce Integer values, as ValueAnimator.ofInt does; any other type
        // makes this cast throw ClassCastException.
        panel.leftPanel.setX(((Integer) valueAnimator.getAnimatedValue()).intValue());
        panel.rightPanel.setX(((Integer) valueAnimator.getAnimatedValue()).intValue() - offset);
    }
}
