/*
 * One step of a decelerating scroll on FlingView, run repeatedly by the scheduler. Each run moves
 * view.offset by velocity × 10 / 1000, brings the velocity 20 closer to zero and posts message
 * 1000 to the view's handler. Once the speed is at most 20, it calls refresh, posts 2000 and
 * returns without moving.
 */
package fling;

import view.FlingView;

import java.util.TimerTask;

public final class FlingScrollTask extends TimerTask {

    public final FlingView view;
    public final float velocity;
    public float currentVelocity;

    public FlingScrollTask(FlingView view, float velocity) {
        this.view = view;
        this.velocity = velocity;
        // Integer.MAX_VALUE marks that the first run has not yet clamped the velocity.
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // Speeds above 2000 are clamped with their sign kept; for example, -3500 becomes
            // -2000.
            if (Math.abs(velocity) > 2000) {
                // Max fling velocity
                if (velocity > 0) {
                    currentVelocity = 2000;
                } else {
                    currentVelocity = -2000;
                }
            } else {
                currentVelocity = velocity;
            }
        }

        if (Math.abs(currentVelocity) >= 0 && Math.abs(currentVelocity) <= 20) {
            // Fling completed
            this.view.refresh();
            this.view.handler.sendEmptyMessage(2000);
            return;
        }

        // Still flinging
        int offset = (int) (currentVelocity * 10 / 1000);
        this.view.offset -= (float) offset;
        // Without looping, the offset is bounded by the first and last item: top is -itemOffset
        // items and bottom is (count - 1 - itemOffset) items, measured in itemSize units.
        if (!this.view.looping) {
            float itemHeight = this.view.itemSize;
            float topLimit = itemHeight * (-this.view.itemOffset);
            float bottomLimit = itemHeight * ((this.view.getItemsCount() - 1) - this.view.itemOffset);
            float currentOffset = this.view.offset;
            double border = itemHeight * 0.25;
            // Within a quarter item of an edge, that limit becomes the offset before this step, so
            // the check below snaps back there.
            if (currentOffset - border < topLimit) {
                topLimit = currentOffset + offset;
            } else if (currentOffset + border > bottomLimit) {
                bottomLimit = currentOffset + offset;
            }
            // At an edge, a velocity of 40 or -40 is set in the opposite direction. After this
            // run's decay it is 20, so the next run finishes the fling.
            if (currentOffset <= topLimit) {
                currentVelocity = 40;
                view.offset = (int) topLimit;
            } else if (currentOffset >= bottomLimit) {
                this.view.offset = (int) bottomLimit;
                currentVelocity = -40;
            }
        }

        // Decays by 20 per run; for example, 2000 reaches 20 after 99 runs.
        if (currentVelocity < 0) {
            currentVelocity += 20;
        } else {
            currentVelocity -= 20;
        }
        this.view.handler.sendEmptyMessage(1000);
    }
}
