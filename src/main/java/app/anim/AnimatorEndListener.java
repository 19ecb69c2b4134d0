package app.anim;

import android.animation.AnimatorListenerAdapter;

/** An animator listener for the callers that act only when the animation ends. */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {
}
