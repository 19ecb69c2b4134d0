/*
 * Final step of the fade banner: when the fade-out ends or is cancelled, the fade container is
 * hidden and emptied and the shared message queue is reset. Both paths do the same work, so
 * cancelling the animator, as onDestroy and showBanner do, still clears the view.
 */
package app.elravex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class FadeOutEndListener extends AnimatorListenerAdapter {
    private final RoomElraVex banner;

    public FadeOutEndListener(RoomElraVex banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (banner.fadeView != null) {
            banner.fadeView.setVisibility(View.GONE);
            banner.fadeView.removeAllViews();
        }
        if (banner.messageQueue != null) {
            banner.messageQueue.reset();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (banner.fadeView != null) {
            banner.fadeView.setVisibility(View.GONE);
            banner.fadeView.removeAllViews();
        }
        if (banner.messageQueue != null) {
            banner.messageQueue.reset();
        }
    }
}
