/*
 * Resizes the panel's iconView while a ValueAnimator runs. On each frame, the animated value
 * becomes the view's layout height.
 */
package gift.animation;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift.SendGiftView;

public class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SendGiftView panel;

    public HeightAnimatorListener(SendGiftView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator repeatAnimator) {
        ViewGroup.LayoutParams params = panel.iconView.getLayoutParams();
        // The int cast needs an animator that produces Integer values, such as ofInt; Float values
        // would throw ClassCastException.
        params.height = (int) repeatAnimator.getAnimatedValue();
        // Setting the params back requests a layout pass, so the new height shows on screen.
        panel.iconView.setLayoutParams(params);
    }
}
