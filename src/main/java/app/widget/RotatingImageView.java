/*
 * Spins endlessly while attached and visible. onFinishInflate builds the rotation, and attach,
 * detach and visibility changes start or clear it. Neither constructor builds the animation, so it
 * exists only for views inflated from layout XML.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotatingImageView extends ImageView {
    public Animation spinAnimation;

    public RotatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotatingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startAnimation(spinAnimation);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.clearAnimation();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The animation makes two full turns, 0 to 720 degrees, every 1200 ms about the centre,
        // with a linear interpolator and RESTART. Speed is therefore a constant 600 degrees per
        // second, and since 720 is a whole number of turns, each restart shows no jump.
        spinAnimation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setDuration(1200L);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * When visibility changes we need to animate or stop the spin.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both the changed view, which may be an ancestor, and this view itself must be VISIBLE.
        // Hiding either one clears the spin.
        if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
            this.startAnimation(spinAnimation);
        } else {
            this.clearAnimation();
        }
    }
}
