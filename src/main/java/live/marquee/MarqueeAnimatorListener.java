/*
 * Animator listener adapter that overrides no callback and carries a marquee layout listener in a
 * public field.
 */
package live.marquee;

import android.animation.AnimatorListenerAdapter;

public class MarqueeAnimatorListener extends AnimatorListenerAdapter {
    public MarqueeLayoutListener layoutListener;
}
