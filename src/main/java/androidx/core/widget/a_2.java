package androidx.core.widget;

import app.cpu.AudioRouter;
import app.data.PageInfo;
import app.dialog5.WindowViewManager;
import app.event.EventCenter;

import com.lorvavan.animation.AnimationPlayTask;
import com.lorvavan.animation.AnimationTaskManager;
import com.lorvavan.user.lable.LabelSubCommonFragment;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body run on target.
 * 9: the window manager's end of a removal animation. 14: a bluetooth headset connected: audio is
 * routed to it. 16: first load of a label list.
 * 15: the letters screen's gift animation is over (played, failed, or its resource unusable): the
 * task manager lets it go.
 * 11: the slot manager's gift goes out on the event bus, whose PageInfo subscriber
 * (GiftAnimationPresenter.onEventMainThread) plays it in the gift slots.
 * 2, 10, 12, 17, 18: their callers show no work (or hand a target that leads nowhere, such
 * as an anonymous listener); they do nothing.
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
            default:
                return;
        }
    }
}
