/*
 * Runs the fly animation that moves the popup's fly view to a given screen point while shrinking
 * it. Each run builds a fresh AnimatorSet, stores it on the PlayerView and attaches the view's
 * flyListener to it. X, Y and both scales then animate together over 1100 ms. The start position
 * is captured from the view only the first time and reused afterwards.
 */
package app.popup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * A simple fly to corner animator
 *
 */
public class FlyToCornerAnimator implements Runnable {
    public final PlayerView popupView;

    /**
     * Target screen point as {x, y} in pixels, as computed by PositionRunnable.
     */
    public final int[] edgeCoords;

    public FlyToCornerAnimator(PlayerView popupView, int[] edgeCoords) {
        this.popupView = popupView;
        this.edgeCoords = edgeCoords;
    }

    @Override
    public void run() {
        // Replaces any earlier animator on the view. OverlayPopup.removeContainer ends whichever
        // one is stored here.
        popupView.flyAnimator = new AnimatorSet();
        if (popupView.flyListener != null) {
            popupView.flyAnimator.addListener(popupView.flyListener);
        }

        AnimatorSet flyAnimator = popupView.flyAnimator;
        // the start position is taken once and reused for later runs
        if (popupView.startPosition == null) {
            popupView.startPosition = new float[2];
            popupView.startPosition[0] = popupView.flyView.getX();
            popupView.startPosition[1] = popupView.flyView.getY();
        }
        ObjectAnimator moveX = ObjectAnimator.ofFloat(popupView.flyView, View.X, popupView.startPosition[0], edgeCoords[0]);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(popupView.flyView, View.Y, popupView.startPosition[1], edgeCoords[1]);
        // The view shrinks from full size to 0.157 of it on both axes, matching the move so it
        // lands small at the corner.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(popupView.flyView, View.SCALE_X, 1.0F, 0.157F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(popupView.flyView, View.SCALE_Y, 1.0F, 0.157F);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveX, moveY, scaleX, scaleY);
        set.setDuration(1100L);
        // The inner set carries the duration and the parallel play. The outer set is the one the
        // listener is attached to and the one that gets started.
        flyAnimator.play(set);

        popupView.flyAnimator.start();
    }
}
