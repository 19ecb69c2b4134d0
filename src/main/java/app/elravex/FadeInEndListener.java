/*
 * Chains the fade-in to the fade-out. Whether the entry animator ends or is cancelled, it starts
 * the banner's current fadeOutAnimator if one is set, so a cut-short entry still leads to the
 * timed exit.
 */
package app.elravex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class FadeInEndListener extends AnimatorListenerAdapter {
    private final RoomElraVex banner;

    public FadeInEndListener(RoomElraVex banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (banner.fadeOutAnimator != null) {
            banner.fadeOutAnimator.start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (banner.fadeOutAnimator != null) {
            banner.fadeOutAnimator.start();
        }
    }
}
