/*
 * Runnable that makes the controller's floating view show its second image and start an animation
 * on it.
 */
package app.floating2;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.lorvavan.live.R;

import app.context.AppGlobals;

public class FloatingShowTask implements Runnable {

    public final FloatingController controller;

    public FloatingShowTask(FloatingController controller){
        this.controller = controller;
    }

    @Override
    public void run() {
        // Does nothing once release has set floatingView to null, or when the view has no second
        // image.
        if (controller.floatingView != null && controller.floatingView.secondImageView != null) {
            controller.floatingView.secondImageView.setVisibility(View.VISIBLE);
            // The animation is loaded once and cached on the view, so later runs reuse the same
            // instance.
            if (controller.floatingView.animation == null) {
                controller.floatingView.animation = AnimationUtils.loadAnimation(AppGlobals.getContext(), R.anim.u);
            }
            controller.floatingView.secondImageView.startAnimation(controller.floatingView.animation);
        }
    }
}
