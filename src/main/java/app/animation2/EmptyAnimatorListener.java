/*
 * An animator listener that reacts to nothing: the constructor ignores its owner argument, and
 * onAnimationEnd only defers to the adapter's default behaviour.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import gift.GiftSlotLayout;

public class EmptyAnimatorListener extends AnimatorListenerAdapter {

    public EmptyAnimatorListener(final GiftSlotLayout owner) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
