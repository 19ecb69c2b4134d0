package gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.motion.widget.a_2;

import app.animation2.FadeTranslateListener;
import app.bridge.DispatchRunnable2;
import app.bridge.ListenerAdapter;
import util.AppUtils;
import app.data.PageInfo;
import app.connection.ConnectionFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class GiftSlotTask implements GiftSlotLayout.SlotTaskCallback {
    public final AppUtils slotController;
    public final GiftSlotLayout slotLayout;
    public final ListenerAdapter messageSource;

    public final Handler handler;
    public final Queue<Runnable> taskQueue;

    public final Map<String, Integer> pendingSlots = new HashMap();

    public GiftSlotTask(GiftSlotLayout slotLayout, AppUtils slotController, ListenerAdapter messageSource, ConnectionFactory connectionFactory) {
        this.handler = new Handler(Looper.getMainLooper());
        this.taskQueue =  new LinkedList();
        this.slotLayout = slotLayout;
        this.slotController = slotController;
        this.messageSource = messageSource;
        this.slotLayout.setGiftSlotTask(this);
    }

    public void playGift(PageInfo pageInfo) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            this.handler.post(new DispatchRunnable2(this, pageInfo, 1));
        } else {
            a_2 task = new a_2(this, pageInfo, 3);
            if (!this.slotLayout.animating && this.taskQueue.size() <= 0) {
                task.run();
            } else {
                this.taskQueue.offer(task);
            }

        }
    }

    /** How long a slot shows after its last gift before its SlotRemover takes it away. */
    public static final long SLOT_SHOW_MS = 3000L;

    /**
     * Plays a gift in the slots (playGift's task, one at a time on the main thread). The same sender's
     * same gift still showing counts up in its slot (pendingSlots holds the count the item view shows).
     * Otherwise the gift comes in on the top row while the shown slots move down a row and the one past
     * the last row fades out; TaskQueueAdvancer then runs the next queued gift.
     */
    public void showGift(PageInfo pageInfo) {
        final GiftSlotLayout layout = this.slotLayout;
        String key = pageInfo.name + "_" + pageInfo.thumbnail;
        Integer count = this.pendingSlots.get(key);
        View shown = layout.slotViews.get(key);
        if (count != null && shown != null) {
            this.pendingSlots.put(key, count + 1);
            this.messageSource.bindItemView(shown, pageInfo, count + 1);
            this.keepSlot(key);
            new TaskQueueAdvancer(layout).onAnimationEnd(null);
            return;
        }
        layout.animating = true;
        List<View> movingViews = new ArrayList();
        List<Float> offsets = new ArrayList();
        final List<View> leavingViews = new ArrayList();
        final String oldest = layout.slotIndices.size() >= layout.rows ? layout.slotIndices.keySet().iterator().next() : null;
        if (oldest != null) {
            // the oldest slot leaves: it fades out during the move
            this.cancelRemover(oldest);
            layout.slotIndices.remove(oldest);
            this.pendingSlots.remove(oldest);
            View old = layout.slotViews.remove(oldest);
            if (old != null) {
                leavingViews.add(old);
                layout.pendingRemovals.offer(oldest);
            }
        }
        for (String shownKey : layout.slotIndices.keySet()) {
            View view = layout.slotViews.get(shownKey);
            if (view != null) {
                movingViews.add(view);
                offsets.add(view.getTranslationY());
            }
        }
        View view = layout.recycledViews.poll();
        if (view == null) {
            view = layout.inflater.inflate(layout.itemLayoutRes, layout, false);
            layout.addView(view);
        }
        view.setAlpha(0f);
        view.setTranslationY(0f);
        List<View> enteringViews = new ArrayList();
        enteringViews.add(view);
        layout.slotIndices.put(key, layout.slotIndices.size());
        layout.slotViews.put(key, view);
        this.pendingSlots.put(key, 1);
        this.messageSource.bindItemView(view, pageInfo, 1);
        this.keepSlot(key);
        ValueAnimator move = ValueAnimator.ofFloat(0f, 1f);
        move.addUpdateListener(new FadeTranslateListener(layout, enteringViews, movingViews, offsets, leavingViews));
        move.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                for (View left : leavingViews) {
                    layout.pendingRemovals.remove(oldest);
                    layout.recycledViews.offer(left);
                }
            }
        });
        move.addListener(new TaskQueueAdvancer(layout));
        move.setDuration(150L);
        move.start();
    }

    /** (Re)starts the time the slot shows before its SlotRemover runs. */
    private void keepSlot(String key) {
        GiftSlotLayout layout = this.slotLayout;
        this.cancelRemover(key);
        Runnable remover = layout.new SlotRemover(key);
        layout.pendingRunnables.put(key, remover);
        layout.handler.postDelayed(remover, SLOT_SHOW_MS);
    }

    /** Takes back the slot's pending SlotRemover, if it has one. */
    private void cancelRemover(String key) {
        GiftSlotLayout layout = this.slotLayout;
        Runnable remover = layout.pendingRunnables.remove(key);
        if (remover != null) {
            layout.handler.removeCallbacks(remover);
        }
    }
}
