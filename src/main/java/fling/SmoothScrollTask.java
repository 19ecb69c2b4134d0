/*
 * Eases view.offset toward a target by moving 10% of the remaining distance per run, at least 1
 * px, and posts message 1000 after each step. It calls refresh and posts 3000 once the remaining
 * distance is within 1 px. Without looping, it does the same when a step reaches the first or last
 * item's limit, and that step is undone.
 */
package fling;

import view.FlingView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {

    public final FlingView view;
    public int distance;
    public int remaining;
    public int step;

    public SmoothScrollTask(FlingView view, int distance) {
        this.view = view;
        this.distance = distance;
        // Integer.MAX_VALUE marks that the first run has not yet loaded distance into remaining.
        this.remaining = Integer.MAX_VALUE;
        this.step = 0;
    }

    @Override
    public final void run() {
        if (remaining == Integer.MAX_VALUE) {
            remaining = distance;
        }
        // Example: a remaining distance of 50 gives a step of 5, and 45 gives 4. From 9 down, 10%
        // truncates to 0, so 1 px steps with the matching sign are used.
        step = (int) (remaining * 0.1f);
        if (step == 0) {
            if (remaining < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        if (Math.abs(remaining) <= 1) {
            view.refresh();
            view.handler.sendEmptyMessage(3000);
        } else {
            this.view.offset += (float) step;
            boolean hitBorder = false;
            if (!this.view.looping) {
                float itemHeight = this.view.itemSize;
                float topLimit = itemHeight * (-this.view.itemOffset);
                float bottomLimit = itemHeight * ((this.view.getItemsCount() - 1) - this.view.itemOffset);
                // At a limit, the step is undone and remaining is left unchanged.
                if (this.view.offset <= topLimit || this.view.offset >= bottomLimit) {
                    view.offset -= step;
                    view.refresh();
                    view.handler.sendEmptyMessage(3000);
                    hitBorder = true;
                }
            }
            if (!hitBorder) {
                this.view.handler.sendEmptyMessage(1000);
                remaining -= step;
            }
        }
    }
}
