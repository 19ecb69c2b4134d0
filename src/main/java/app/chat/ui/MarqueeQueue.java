/*
 * Holds pending marquee items and a busy flag guarded by lock; playNext clears busy and posts a
 * MarqueeDisplayTask, which shows at most one item per run.
 */
package app.chat.ui;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;

public class MarqueeQueue {
    public Handler handler;
    public boolean busy = false;
    public Object lock;
    public LinkedBlockingQueue<Object> pending = new LinkedBlockingQueue<>();
    public MarqueeListener listener;

    public interface MarqueeListener {

    }

    public MarqueeQueue(Handler handler) {
        this.lock = new Object();
        this.handler = handler;
    }

    public void playNext() {
        this.busy = false;
        this.handler.post(new MarqueeDisplayTask(this));
    }
}
