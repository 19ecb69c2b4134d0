/*
 * Starts two background-priority handler threads when the class loads and exposes a Handler for
 * each. Tasks posted to the same handler run one at a time, in post order, on its thread.
 */
package app.live.config;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class ThreadHandlers {
    public static Handler ioHandler;
    public static Handler cpuHandler;

    static {
        HandlerThread t1 = new NamedHandlerThread("IO-H-Thread", Process.THREAD_PRIORITY_BACKGROUND);
        t1.start();
        // getLooper blocks until the started thread has created its looper, so the handler is
        // ready before class initialization ends.
        ioHandler = new Handler(t1.getLooper());

        HandlerThread t2 = new NamedHandlerThread("CPU-H-Thread", Process.THREAD_PRIORITY_BACKGROUND);
        t2.start();
        cpuHandler = new Handler(t2.getLooper());
    }

    public static Handler getCpuHandler() {
        synchronized (ThreadHandlers.class) {
            return cpuHandler;
        }
    }

    public static Handler getIoHandler() {
        synchronized (ThreadHandlers.class) {
            return ioHandler;
        }
    }

    /**
     * Takes the delay in milliseconds relative to the time of posting.
     */
    @Deprecated
    public static void postIoDelayed(Runnable task, long delay) {
        synchronized (ThreadHandlers.class) {
            ioHandler.postDelayed(task, delay);
        }
    }

    public static void postIo(Runnable task) {
        synchronized (ThreadHandlers.class) {
            ioHandler.post(task);
        }
    }
}
