/*
 * Pauses and resumes the gift animator's slot manager from stage callbacks: a stage start sets its
 * stopped flag, and idle clears the flag and wakes one thread waiting on its lock. The other
 * callbacks do nothing.
 */
package tasks;

import com.galvatix.selrilio.GiftAnimator;
import com.galvatix.selrilio.anim.slot.GiftSlotManager;

import app.data.Dimensions;
import app.data.PageInfo;

public class SlotSelriLioListener implements SelriLioListener {

    public final GiftAnimator animator;

    public SlotSelriLioListener(GiftAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onStageUpdate(PageInfo info, Dimensions dimensions) {
    }

    @Override
    public void onStageEnd(PageInfo info) {
    }

    @Override
    public void onStageStart(PageInfo info) {
        GiftSlotManager slotManager = animator.slotManager;
        // Both active handlers do nothing when the animator has no slot manager.
        if (slotManager != null) {
            slotManager.stopped = true;
        }
    }

    @Override
    public void onStageStop(PageInfo info, Dimensions dimensions) {
    }

    @Override
    public void onIdle() {
        GiftSlotManager slotManager = animator.slotManager;
        if (slotManager != null) {
            slotManager.stopped = false;
            // notify must hold slotManager.lock or it throws IllegalMonitorStateException; the
            // flag is cleared before a waiter is woken.
            synchronized (slotManager.lock) {
                slotManager.lock.notify();
            }
        }
    }
}
