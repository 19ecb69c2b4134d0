package androidx.core.widget;

import app.cpu.AudioRouter;
import app.data.PageInfo;
import app.dialog5.WindowViewManager;
import app.event.EventCenter;
import app.feed.ProfileActivity2;
import app.portrait.PortraitEditActivity;

import com.galvatix.selrilio.BigSelriLioManager;
import com.galvatix.selrilio.anim.webp.WebpAnimView;
import com.lorvavan.animation.AnimationPlayTask;
import com.lorvavan.animation.AnimationTaskManager;
import com.lorvavan.user.lable.LabelSubCommonFragment;

import tasks.SelriLioListener;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body run on target.
 * 9: the window manager's end of a removal animation. 14: a bluetooth headset connected: audio is
 * routed to it. 16: first load of a label list.
 * 15: the letters screen's gift animation is over (played, failed, or its resource unusable): the
 * task manager lets it go.
 * 11: the slot manager's gift goes out on the event bus, whose PageInfo subscriber
 * (GiftAnimationPresenter.onEventMainThread) plays it in the gift slots.
 * 10: the big-gift queue is idle: the manager's listeners are told (onIdle). 12: a WebP big gift's
 * animation repeats: its view counts the loop.
 * 17, 18: an avatar upload has gone out: the profile or portrait page shows its tip until the answer.
 * 2: its caller shows no work for it; it does nothing.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object target;

    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 9:
                ((WindowViewManager) this.target).removeWindowIfEmpty();
                return;
            case 11:
                EventCenter.getDefault().post((PageInfo) this.target);
                return;
            case 14:
                ((AudioRouter) this.target).enableSco();
                return;
            case 16:
                ((LabelSubCommonFragment) this.target).refreshData(false);
                return;
            case 15: {
                AnimationPlayTask task = (AnimationPlayTask) this.target;
                AnimationTaskManager manager = task.host.taskManager;
                synchronized (manager.lock) {
                    if (manager.currentTask == task) {
                        manager.currentTask = null;
                    }
                }
                return;
            }
            case 10: {
                // the big-gift queue is idle: the manager's listeners hear of it (the slots go on)
                BigSelriLioManager manager = (BigSelriLioManager) this.target;
                if (manager.config != null) {
                    for (int i = 0; i < manager.config.listeners.size(); i++) {
                        ((SelriLioListener) manager.config.listeners.get(i)).onIdle();
                    }
                }
                return;
            }
            case 17:
                // the avatar upload has gone out: the page shows its tip until the answer dismisses it, as the
                // portrait dialog's upload listener does
                ((ProfileActivity2.ChatTaskHolder) this.target).owner.showTip();
                return;
            case 18:
                ((PortraitEditActivity.ResultCallback) this.target).activity.showTip();
                return;
            case 12:
                // a WebP big gift's animation repeats: one more loop played
                ((WebpAnimView.AnimTask) this.target).owner.currentLoop++;
                return;
            default:
                return;
        }
    }
}
