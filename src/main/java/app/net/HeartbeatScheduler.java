/*
 * Schedules delayed per-task heartbeat messages on the CPU handler's looper and runs each due task
 * on a cached thread pool. schedule first drops any message still pending for the same task. It
 * then reports the timing and posts a new delayed message carrying the task. When that message
 * fires, HeartbeatHandler wraps the task in an ActionTask and hands it to the executor, so the
 * looper thread never runs the task itself.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import codec.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.live.config.ThreadHandlers;
import app.net2.BaseTask;
import app.network.NetworkConfig;
import app.sync.ActionTask;
import codec.DecoderHolder;

/**
 * HTTP/2心跳调度器
 */
public class HeartbeatScheduler {

    public static HeartbeatScheduler instance;

    /**
     * Lazily creates the shared scheduler with double-checked locking on the class.
     */
    public static HeartbeatScheduler getInstance() {
        if (instance == null) {
            synchronized (HeartbeatScheduler.class) {
                if (instance == null) {
                    instance = new HeartbeatScheduler();
                }
            }
        }
        return instance;
    }

    public HeartbeatHandler handler = new HeartbeatHandler(ThreadHandlers.getCpuHandler().getLooper());

    public void schedule(long delayNanos, BaseTask task) {
        int what = BaseTask.instanceCount;
        // Removing by the task token means repeated calls replace the earlier pending message for
        // this task instead of stacking another one.
        handler.removeCallbacksAndMessages(task);
        Message msg = handler.obtainMessage(what, task);
        StringDecoder decoder = DecoderHolder.decoder;
        NetworkConfig.report(decoder.decode(new byte[]{}, new byte[]{}) + what
                + decoder.decode(new byte[]{}, new byte[]{}) + msg.hashCode()
                + decoder.decode(new byte[]{}, new byte[]{}) + task.hashCode()
                + decoder.decode(new byte[]{}, new byte[]{}) + TimeUnit.NANOSECONDS.toMillis(delayNanos));
        // toMillis truncates, so a delay of 1,500,000 ns waits 1 ms.
        handler.sendMessageDelayed(msg, TimeUnit.NANOSECONDS.toMillis(delayNanos));
    }

    public static class HeartbeatHandler extends Handler {
        public static final int WHAT_DEFAULT = 0;

        public ExecutorService executor;

        public HeartbeatHandler(Looper looper) {
            super(looper);
            executor = Executors.newCachedThreadPool();
        }

        @Override
        public void handleMessage(Message msg) {
            Object task = msg.obj;
            // 延迟的消息
            executor.execute(new ActionTask(task, 8));
        }
    }
}
