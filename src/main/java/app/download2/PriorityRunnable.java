/*
 * Task base class for DownloadManager's priority queues: subclasses supply run, and compareTo
 * orders tasks by the priority given at construction.
 */
package app.download2;

import androidx.annotation.NonNull;

public abstract class PriorityRunnable implements Runnable,Comparable {

    public int priority = 0;

    public PriorityRunnable(int priority){
        this.priority =priority;
    }

    /**
     * Reverses the numeric order so the queue's head is the highest priority: 3 compared with 1
     * gives -1, so 3 runs first. Equal priorities give 0, with no order among them, and a
     * non-PriorityRunnable argument throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        PriorityRunnable runable = (PriorityRunnable)o;
        return this.priority==runable.priority?0:this.priority < runable.priority ? 1:-1;

    }
}
