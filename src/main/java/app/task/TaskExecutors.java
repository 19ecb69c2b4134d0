/*
 * Builds one process-wide instance that holds an I/O pool, a single-thread scheduler and an
 * executor that runs work inline until calls nest too deep. The I/O pool is a cached thread pool
 * unless a system property read at construction contains a given substring; in that case it is a
 * ThreadPoolExecutor sized from DialogDelegateImpl. CloseableTaskGroup takes its scheduler from
 * here, and DepthLimitExecutor sends its overflow work to the I/O pool.
 */
package app.task;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Bolts 使用的系统线程池
 */
public final class TaskExecutors {

    public static final TaskExecutors instance = new TaskExecutors();

    public final ExecutorService ioExecutor;
    public final ScheduledExecutorService scheduledExecutor;
    public final Executor serialExecutor;

    public TaskExecutors() {
        boolean useBoundedPool = false;
        String property = System.getProperty(decode(
                new byte[]{24, -46, 4, -46, 92, -63, 7, -35, 6, -38, 31, -42, 92, -35, 19, -34, 23},
                new byte[]{114, -77}));
        if (property != null) {
            // Lowercasing with Locale.US gives the same letters under any default locale, so the
            // substring test does not depend on the device language.
            useBoundedPool = property.toLowerCase(Locale.US)
                    .contains(decode(new byte[]{-76, -118, -79, -106, -70, -115, -79}, new byte[]{-43, -28}));
        }
        ExecutorService executor;
        if (!useBoundedPool) {
            executor = Executors.newCachedThreadPool();
        } else {
            int corePoolSize = DialogDelegateImpl.corePoolSize;
            int maxPoolSize = DialogDelegateImpl.maxPoolSize;
            long keepAliveTime = 1L;
            LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
            // With an unbounded LinkedBlockingQueue, the pool starts threads beyond corePoolSize
            // only when the queue is full, so at most corePoolSize threads run.
            // allowCoreThreadTimeOut lets even those threads end after 1 second of idleness.
            ThreadPoolExecutor executor0 = new ThreadPoolExecutor(
                    corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
            executor0.allowCoreThreadTimeOut(true);
            executor = executor0;
        }

        ioExecutor = executor;
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        serialExecutor = new DepthLimitExecutor();
    }

    /**
     * Counts nesting per thread. Each execute raises the depth, runs the command inline while the
     * depth is 15 or less and otherwise hands it to ioExecutor. For example, the sixteenth nested
     * execute on one thread goes to the pool instead of growing the stack.
     */
    public static class DepthLimitExecutor implements Executor {
        private static final int maxDepth = 15;
        /**
         * Each thread has its own count; a missing value counts as 0.
         */
        public ThreadLocal<Integer> depth = new ThreadLocal<>();

        @Override
        public void execute(Runnable command) {
            Integer depthInt = depth.get();
            if (depthInt == null) {
                depthInt = 0;
            }
            depthInt = depthInt + 1;
            depth.set(depthInt);
            try {
                if (depthInt <= maxDepth) {
                    command.run();
                } else {
                    instance.ioExecutor.execute(command);
                }
            } finally {
                // Lowering the depth in finally keeps the count right even when the command
                // throws.
                decrementDepth();
            }
        }

        public final int decrementDepth() {
            Integer depthInt = depth.get();
            if (depthInt == null) {
                depthInt = 0;
            }
            depthInt = depthInt - 1;
            // The entry is removed at 0, so a thread with no work in flight keeps no ThreadLocal
            // value.
            if (depthInt == 0) {
                depth.remove();
            } else {
                depth.set(depthInt);
            }
            return depthInt;
        }
    }

    // XOR-decodes an obfuscated string with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps to 0 at key.length. Each data byte is XORed in place and the result
        // is read as UTF-8.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
