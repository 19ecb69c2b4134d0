package gift;

import android.os.Handler;
import android.os.Looper;

import androidx.constraintlayout.motion.widget.a_2;

import app.bridge.DispatchRunnable2;
import app.bridge.ListenerAdapter;
import util.AppUtils;
import app.data.PageInfo;
import app.connection.ConnectionFactory;

import java.util.HashMap;
import java.util.LinkedList;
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
}
