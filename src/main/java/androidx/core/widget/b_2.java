package androidx.core.widget;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import app.camera.Camera2Controller;
import app.cpu.AudioRouter;
import app.model6.ItemInfo;

import chat.gift.ui.GiftTabType;

import com.galvatix.money.RechargePresenter;
import com.galvatix.selrilio.anim.webp.WebpAnimView;
import com.lorvavan.animation.AnimationTask;
import com.lorvavan.animation.AnimationTaskManager;
import com.lorvavan.audio.person.relation.PersonalRelationFrg;
import com.lorvavan.letter.gift.ChatGiftTabFragment;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker); the case
 * number picks the body run on target.
 * 1: the sync answer's callback (a Function0) runs on the main thread. 8: delayed refresh of the recharge commodities. 9: camera open, or its preview once open.
 * 11: a wired headset plugged in: the speaker is reset. 12: the animation task worker loop.
 * 14: the letter gift grid's cells are built from its tab's gifts. 13: the relation list's pull-to-refresh loads its
 * first page again. 7: a WebP big gift's animation stopped: its view's callback hears of the end.
 * 16: the count down keeps it (delayedTask) but never posts it; it does nothing.
 */
public final class b_2 implements Runnable {
    public final int kind;
    public final Object target;

    public b_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 1:
                ((kotlin.jvm.functions.Function0<?>) this.target).invoke();
                return;
            case 8:
                ((RechargePresenter) this.target).refreshCommodities(false);
                return;
            case 9:
                Camera2Controller controller = (Camera2Controller) this.target;
                if (controller.cameraDevice == null) {
                    controller.openCamera((CameraManager) controller.context.getSystemService(Context.CAMERA_SERVICE));
                } else {
                    c_2.startPreview(controller);
                }
                return;
            case 11:
                ((AudioRouter) this.target).resetAudio();
                return;
            case 12:
                runTasks((AnimationTaskManager) this.target);
                return;
            case 13: {
                // as the fragment's first load and BlackListRefreshListener do it
                PersonalRelationFrg relationFrg = (PersonalRelationFrg) this.target;
                if (relationFrg.userInfo != null && relationFrg.relationPresenter != null
                        && !relationFrg.relationPresenter.loading.get()) {
                    relationFrg.relationPresenter.pageIndex = 1;
                    relationFrg.relationPresenter.loadPage(relationFrg.relationType, true, relationFrg.userInfo.uid);
                }
                return;
            }
            case 14: {
                // the grid's cells are built from the tab's gifts, one coin cell a gift
                ChatGiftTabFragment fragment = (ChatGiftTabFragment) this.target;
                fragment.tabItems.clear();
                for (ItemInfo info : fragment.sectionItems) {
                    ChatGiftTabFragment.GiftTabItem item = new ChatGiftTabFragment.GiftTabItem();
                    item.type = GiftTabType.Coin;
                    item.data = info;
                    fragment.tabItems.add(item);
                }
                if (fragment.giftTabAdapter != null) {
                    fragment.giftTabAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 7: {
                // the WebP animation stopped: the view's callback hears of its end
                WebpAnimView view = ((WebpAnimView.AnimTask) this.target).owner;
                if (view.callback != null) {
                    view.callback.onResult(0);
                }
                return;
            }
            default:
                return;
        }
    }

    /** Runs the queued tasks in order; after a wake-up with nothing queued, a stopped manager ends. */
    public static void runTasks(AnimationTaskManager manager) {
        while (true) {
            AnimationTask.TaskRunnable task;
            synchronized (manager.lock) {
                while (manager.pendingTasks.isEmpty()) {
                    try {
                        manager.lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!manager.active) {
                        return;
                    }
                }
                task = manager.pendingTasks.poll();
                manager.activeTasks.add(task);
            }
            try {
                task.run();
            } finally {
                synchronized (manager.lock) {
                    manager.activeTasks.remove(task);
                }
            }
        }
    }
}
