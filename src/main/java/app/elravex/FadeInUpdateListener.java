/*
 * Applies each fade-in frame to the fade container, using the animated value, which runs 0 to 1,
 * as alpha and as both scale factors. The banner therefore grows while it becomes opaque; a null
 * container is skipped.
 */
package app.elravex;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.widget.FrameLayout;

public class FadeInUpdateListener implements AnimatorUpdateListener {
    private final RoomElraVex banner;

    public FadeInUpdateListener(RoomElraVex banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object obj = animation.getAnimatedValue();
        float value = (float) obj;
        FrameLayout slideView = banner.fadeView;
        if (slideView != null) {
            slideView.setAlpha(value);
            slideView.setScaleX(value);
            slideView.setScaleY(value);
        }
    }
}
