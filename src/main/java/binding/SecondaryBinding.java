package binding;

import app.reactive.Scheduler;

import schedulers.ExecutorWorker;

/**
 * The app's Rx the computation scheduler (ServiceRegistry.secondary): each worker runs its tasks in order on a thread of its own.
 */
public class SecondaryBinding extends Scheduler {
    @Override
    public Worker createWorker() {
        return new ExecutorWorker();
    }
}
