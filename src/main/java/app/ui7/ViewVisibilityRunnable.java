/*
 * Shows or hides the main activity's overlay view. Showing makes it visible, then after 3000 ms
 * plays an animation whose end hides the overlay and reveals the shadow view; hiding removes both
 * views at once.
 */
package app.ui7;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvavan.live.R;

public class ViewVisibilityRunnable implements Runnable {
    public final MainActivity fragment;
    public final boolean visible;

    public ViewVisibilityRunnable(MainActivity activity, boolean visible) {
        fragment = activity;
        this.visible = visible;
    }

    @Override
    public void run() {
        // Returns without change if the container or overlay view is missing or the activity is
        // destroyed.
        if (fragment.fragmentContainerView == null) {
            return;
        }
        final View view = fragment.overlayView;
        if (view == null) {
            return;
        }
        if (fragment.isDestroyed()) {
            return;
        }
        if (visible) {
            // Clears any animation still attached from an earlier run before the overlay is shown
            // again.
            view.clearAnimation();
            fragment.overlayView.setVisibility(View.VISIBLE);
            // The 3000 ms delay is how long the overlay stays fully shown before the animation
            // starts.
            fragment.overlayView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animTranslate = AnimationUtils.loadAnimation(fragment, R.anim.co);
                    animTranslate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Overlay and shadow are read from the activity when the animation
                            // ends, not captured earlier, and each is null-checked.
                            final View overlayView = fragment.overlayView;
                            if (overlayView != null) {
                                overlayView.setVisibility(View.GONE);
                            }
                            final View shadowView = fragment.shadowView;
                            if (shadowView != null) {
                                shadowView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    fragment.overlayView.startAnimation(animTranslate);
                }
            }, 3000);
        } else {
            // Unlike the end of the show animation, which leaves the shadow visible, hiding leaves
            // both views gone.
            view.clearAnimation();
            fragment.overlayView.setVisibility(View.GONE);
            final View shadowView = fragment.shadowView;
            if (shadowView != null) {
                shadowView.setVisibility(View.GONE);
            }
        }
    }
}
