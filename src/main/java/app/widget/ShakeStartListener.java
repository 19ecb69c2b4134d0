/*
 * Runs when an animation on the AnimationLayout ends. It waits 300 ms on the layout's handler,
 * then checks that the layout still has a placeholder view and is still animating. If so, it shows
 * that view and wobbles it with a 400 ms rotate, whose CompletionListener restarts the layout's
 * animation. This forms a loop that continues until animating turns false.
 */
package app.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

public class ShakeStartListener extends AnimationLayout.SimpleAnimationListener {

    public final AnimationLayout toggleView;

    public ShakeStartListener(AnimationLayout toggleView) {
        this.toggleView = toggleView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        toggleView.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // State is checked again after the delay, because the layout can stop or lose its
                // placeholder during the 300 ms.
                if (toggleView.placeholderView != null && toggleView.animating) {
                    CompletionListener listener = new CompletionListener(toggleView);

                    if (toggleView.animating) {
                        // A CycleInterpolator with one cycle swings the rotation from 0 to 20
                        // degrees, back through zero to -20, and home again, so the view ends
                        // upright.
                        Animation scaleAnim = new RotateAnimation(0, 20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnim.setDuration(400L);
                        CycleInterpolator interpolator = new CycleInterpolator(1f);

                        scaleAnim.setInterpolator(interpolator);
                        scaleAnim.setAnimationListener(listener);

                        toggleView.placeholderView.startAnimation(scaleAnim);
                        toggleView.placeholderView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 300);
    }
}
