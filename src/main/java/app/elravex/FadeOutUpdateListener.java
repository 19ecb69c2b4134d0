/*
 * Applies each fade-out frame, going from 1 to 0, to the fade container's alpha only. Scale is not
 * touched, so after a completed fade-in the banner fades at full size.
 */
package app.elravex;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.widget.FrameLayout;

public class FadeOutUpdateListener implements AnimatorUpdateListener {
    private final RoomElraVex banner;

    public FadeOutUpdateListener(RoomElraVex banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object obj = animation.getAnimatedValue();
        float value = (float) obj;
        FrameLayout slideView = banner.fadeView;
        if (slideView != null) {
            slideView.setAlpha(value);
        }
    }
}
