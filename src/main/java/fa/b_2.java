package fa;

import tasks.ActionTask;

/**
 * The app's lambda holder (lost in decompiling, placed in this package by the shrinker): the same
 * deferred actions as tasks.ActionTask, with the same arguments, which runs them (kind 0: a big
 * gift's animation ended, the manager is free for the next gift).
 */
public final class b_2 implements Runnable {
    public final ActionTask task;

    public b_2(Object target, int number, Object payload, int kind) {
        this.task = new ActionTask(target, number, payload, kind);
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.task.run();
    }
}
