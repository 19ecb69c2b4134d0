package app.anim;

import android.animation.Animator;

import app.view.AnimatedNumberTextView;

/**
 * When a number animation has run to its end, the shown number becomes the start of the next one.
 */
public class TextAnimatorListener extends AnimatorEndListener {
    public final AnimatedNumberTextView view;

    public TextAnimatorListener(AnimatedNumberTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.fromNumber = view.targetNumber;
    }
}
