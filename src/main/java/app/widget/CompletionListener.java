/*
 * Calls startAnimation on the shared AnimationLayout when the animation it listens to ends. This
 * hands control back to the layout for its next run.
 */
package app.widget;

import android.view.animation.Animation;

public class CompletionListener extends AnimationLayout.SimpleAnimationListener {
    public final AnimationLayout toggleView;

    public CompletionListener(AnimationLayout toggleView) {
        this.toggleView = toggleView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        int flag = AnimationLayout.DEFAULT_STYLE_RES;
        toggleView.startAnimation();
    }
}
