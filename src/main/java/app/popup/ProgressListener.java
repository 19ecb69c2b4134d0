/*
 * Counts a segment down on the player view's progress bar, in whole seconds, and dismisses the
 * view when the timer finishes.
 */
package app.popup;

import app.util3.CountdownTimer;

public class ProgressListener implements CountdownTimer.TickListener {
    public final PlayerView popupView;

    public ProgressListener(PlayerView popupView) {
        this.popupView = popupView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        popupView.progressBar.setProgress((int)millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        popupView.progressBar.setProgress(0);
        popupView.dismiss();
    }
}
