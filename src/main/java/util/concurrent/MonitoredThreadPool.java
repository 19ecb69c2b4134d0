/*
 * A ThreadPoolExecutor that forwards all constructor arguments unchanged and hooks afterExecute,
 * which the pool calls on the worker thread after each task finishes.
 */
package util.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MonitoredThreadPool extends ThreadPoolExecutor {

    public MonitoredThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        new Handler(Looper.getMainLooper());
    }


    @Override
    public void afterExecute(Runnable r, Throwable t) {
        // Runs the base hook first, before this class reads any pool state.
        super.afterExecute(r, t);


        int activeCount = getActiveCount();
        // During afterExecute the calling worker still counts as active, so 1 means no other task
        // is running.
        if (activeCount == 1) {
            int waitingSize = getQueue().size();
        }
    }
}
