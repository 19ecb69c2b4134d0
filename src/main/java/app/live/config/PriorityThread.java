/*
 * Runs a thread that first switches itself to a stored Android process priority, which is
 * background unless changed before start.
 */
package app.live.config;

import android.os.Process;

public class PriorityThread extends Thread {

    /**
     * Must be set before start(), because run() reads it only once.
     */
    public int priority = Process.THREAD_PRIORITY_BACKGROUND;

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        getName();
        // Leaves the priority unchanged when the field holds the default value.
        if (priority != Process.THREAD_PRIORITY_DEFAULT) {
            Process.setThreadPriority(priority);
        }
        super.run();
    }
}
