/*
 * Hides the panel's bubbleView once the AnimatedImageView's frame animation finishes. Nothing
 * happens when the animation starts.
 */
package gift.animation;

import android.view.View;

import app.widget.AnimatedImageView;

import com.lorvavan.audio.room.max.presenter.gift.presenter.sendgift.SendGiftView;

public class HideOnEndListener implements AnimatedImageView.FrameListener {
    public final SendGiftView panel;

    public HideOnEndListener(SendGiftView panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        // GONE rather than INVISIBLE, so the bubble also stops taking layout space.
        panel.bubbleView.setVisibility(View.GONE);
    }
}
