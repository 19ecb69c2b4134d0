/*
 * Holds two process-wide executors built on NamedThreadPool, a ThreadPoolExecutor whose worker
 * threads come from a NamedThreadFactory, plus a helper that starts a single PriorityThread
 * directly. Both pools are created while the class loads and use unbounded LinkedBlockingQueues.
 * Because those queues never fill, the pools never grow past their core size, and extra tasks wait
 * in the queue.
 */
package app.exec;

import androidx.annotation.NonNull;

import app.live.config.PriorityThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPool
 */
public class ThreadPools{
    public static class NamedThreadPool extends ThreadPoolExecutor {
        public NamedThreadPool(int corePoolSize,
                        int maximumPoolSize,
                        long keepAliveTime,
                        TimeUnit unit,
                        BlockingQueue<Runnable> workQueue) {
            // Each pool gets its own factory with an empty name, so its thread names differ only
            // by the factory's pool number and thread counter.
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new NamedThreadFactory(""));
            new ConcurrentHashMap<>();
        }

        @Override
        public void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
        }

        @Override
        public void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
        }

        @Override
        public void execute(@NonNull Runnable command) {
            super.execute(command);
        }
    }

    /**
     * This pool is fixed at four threads. The 60-second keep-alive does not shrink it, because
     * core threads do not time out unless allowCoreThreadTimeOut is turned on.
     */
    public static ExecutorService cachedExecutor =
            new NamedThreadPool(4, 4, 60L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());

    public static ExecutorService cpuExecutor;

    static {
        int cpuCores = Runtime.getRuntime().availableProcessors();
        // The thread count is clamped to the range 2 to 4: a single-core device still gets 2
        // threads, and an 8-core device gets 4.
        cpuCores = Math.max(cpuCores, 2);
        cpuCores = Math.min(cpuCores, 4);
        cpuExecutor = new NamedThreadPool(cpuCores, cpuCores, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public static void execute2(Runnable command) {
        cachedExecutor.execute(command);
    }

    public static void startThread(Runnable runnable, @NonNull String name, int priority) {
        if (runnable != null) {
            PriorityThread thread = new PriorityThread(runnable, name);
            // Only 0 and 10 are written to the thread's priority field; any other value leaves the
            // field as the PriorityThread constructor set it.
            if (priority == 0 || priority == 10) {
                thread.priority = priority;
            }

            thread.start();
        }

    }
}
