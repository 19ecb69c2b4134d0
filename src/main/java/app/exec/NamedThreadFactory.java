/*
 * Creates PriorityThread workers for executors and forces each one to be a non-daemon thread at
 * normal priority. A thread's name is the given name, then a pool number taken from the static
 * poolCounter, then a count from this factory's own threadCounter. Because poolCounter is shared
 * by every factory, factories created with the same name still get different pool numbers.
 */
package app.exec;

import app.text.UiHelper;

import app.live.config.PriorityThread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * ***************************    static   ******************************
     */
    public static final AtomicInteger poolCounter;


    /**
     * ***************************    Fields   ****************************
     */
    public final AtomicInteger threadCounter;
    public final ThreadGroup group;
    public final String namePrefix;


    /**
     * ***************************    init   ******************************
     */
    static {
        poolCounter = new AtomicInteger(1);
    }


    /**
     * ***************************    构造函数   ******************************
     */
    public NamedThreadFactory(String name) {
        threadCounter = new AtomicInteger(1);
        // When a security manager is installed, threads join its thread group; otherwise they join
        // the group of the thread that builds the factory.
        final SecurityManager securityManager = System.getSecurityManager();
        group = securityManager != null ? securityManager.getThreadGroup()
                : Thread.currentThread().getThreadGroup();
        StringBuilder builder = UiHelper.newBuilderConcat(name, "");
        // poolCounter starts at 1 and getAndIncrement returns the old value, so the first factory
        // in the process appends 1, the second appends 2, and so on.
        builder.append(poolCounter.getAndIncrement());
        builder.append("");
        namePrefix = builder.toString();
    }


    /**
     * ***************************    public   ******************************
     */
    @Override
    public Thread newThread(Runnable runnable) {
        // threadCounter also starts at 1, so this factory's first thread ends its name with 1. The
        // trailing 0L is passed straight to the PriorityThread constructor.
        Thread t = new PriorityThread(group, runnable, namePrefix + threadCounter.getAndIncrement(), 0L);
        // Daemon status and priority are reset whatever the constructor or the inherited group
        // settings gave the thread, so pool workers keep the JVM alive and run at NORM_PRIORITY.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }
        return t;
    }
}
