package binding;

import app.reactive.Scheduler;

import schedulers.ExecutorWorker;

/**
 * The app's Rx the new-thread scheduler: every worker starts a thread of its own.
 */
public class FallbackBinding extends Scheduler {
    @Override
    public Worker createWorker() {
        return new ExecutorWorker();
    }
}
