/*
 * A Runnable that carries a priority and, when run, runs the wrapped Runnable on the calling
 * thread.
 */
package util.concurrent;

public class PrioritizedRunnable extends PrioritizedItem<Runnable> implements Runnable {

    public PrioritizedRunnable(int priority, Runnable runnable) {
        super(priority, runnable);
    }

    @Override
    public void run() {
        item.run();
    }
}
