/*
 * Animator listener whose end callback only calls the adapter's empty one, so it reacts to no
 * event.
 */
package app.roommsg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimatorEndListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
