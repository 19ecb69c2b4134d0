package binding;

import app.reactive.Scheduler;

import schedulers.ExecutorWorker;

/**
 * The app's Rx the I/O scheduler (ServiceRegistry.primary): each worker runs its tasks in order on a thread of its own.
 */
public class PrimaryBinding extends Scheduler {
    @Override
    public Worker createWorker() {
        return new ExecutorWorker();
    }
}
