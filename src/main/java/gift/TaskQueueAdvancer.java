/*
 * Animator listener that, when an animation ends, runs the next task queued in the layout's
 * GiftSlotTask. When no task waits, it clears animating so that playGift runs later gifts at once.
 * showGift also calls it directly with a null animation.
 */
package gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class TaskQueueAdvancer extends AnimatorListenerAdapter {
    public final GiftSlotLayout slotLayout;

    public TaskQueueAdvancer(GiftSlotLayout slotLayout) {
        this.slotLayout = slotLayout;
    }

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        GiftSlotLayout.SlotTaskCallback task = this.slotLayout.giftSlotTask;
        if (task != null && ((GiftSlotTask)task).taskQueue.size() > 0) {
            Runnable next = (Runnable)((GiftSlotTask)this.slotLayout.giftSlotTask).taskQueue.poll();
            if(next != null) {
                next.run();
                return;
            }
        }
        else {
            this.slotLayout.animating = false;
        }
    }
}
