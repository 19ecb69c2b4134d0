package giftpanel;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of the gift combo count's pop animation; the animation needs no work at its start or end.
 */
public class ComboAnimatorListener extends AnimatorListenerAdapter {
}
