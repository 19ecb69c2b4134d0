/*
 * Finishes the fly sequence once the fly animation ends. It marks the popup running, removes the
 * overlay, moves the player view's corner view into the popup's container and schedules
 * HideRunnable 3000 ms later. The work is posted to the popup's main-thread handler rather than
 * done inside the animator callback.
 */
package app.popup;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Objects;

import app.anim.AnimatorEndListener;

/**
 * Moves the corner view into the container once the fly animation has ended.
 */
public class PopupAnimatorListener extends AnimatorEndListener {

    public final OverlayPopup popup;

    public PopupAnimatorListener(OverlayPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        popup.handler.post(new Runnable() {
            @Override
            public void run() {
                // Setting running here is what lets CountdownListener start handling ticks. It
                // also makes the check below always pass.
                popup.running = true;
                popup.removeContainer();
                if (popup.listener != null) {
                    popup.layoutView(popup.popupView.cornerView);
                    Objects.requireNonNull(popup.listener);
                }

                if (popup.running) {
                    if (popup.container != null) {
                        popup.container.setVisibility(View.VISIBLE);
                        popup.container.removeAllViews();
                        ViewGroup v = popup.popupView.cornerView;
                        if (v != null) {
                            ViewParent parent = v.getParent();
                            // A view can have only one parent, so the corner view's current parent
                            // is emptied before the view is added to the container. This clears
                            // all of that parent's children, not just this view.
                            if (parent != null && parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeAllViews();
                            }
                        }
                        popup.container.addView(v);
                        popup.layoutView(v);
                    }

                    // After 3 seconds in the corner, HideRunnable swaps the icon for the time text
                    // in TIMER mode.
                    popup.handler.postDelayed(new HideRunnable(popup), 3000);
                }
            }
        });

    }
}
