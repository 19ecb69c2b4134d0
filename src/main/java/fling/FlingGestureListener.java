/*
 * Turns a fling on a FlingView into a FlingScrollTask that runs every 5 ms on the view's
 * scheduler, using only the vertical velocity.
 */
package fling;

import android.view.GestureDetector;
import android.view.MotionEvent;

import view.FlingView;

import java.util.concurrent.TimeUnit;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final FlingView view;

    public FlingGestureListener(FlingView view) {
        this.view = view;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.view.refresh();
        // The returned future is stored in the view's scheduledTask field; the first run starts
        // with no delay.
        view.scheduledTask = view.scheduler.scheduleWithFixedDelay(new FlingScrollTask(view, velocityY),
                0, 5, TimeUnit.MILLISECONDS);
        // Returning true marks the fling as handled.
        return true;
    }
}
