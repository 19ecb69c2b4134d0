package schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.reactive.Scheduler;
import io.reactivex.disposables.Disposable;

/**
 * A worker that runs its tasks on a single thread of its own, shut down when the worker is disposed.
 */
public class ExecutorWorker extends Scheduler.Worker {
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public volatile boolean disposed;

    @Override
    public Disposable schedule(Runnable run, long delayTime, TimeUnit unit) {
        final Future<?> future = delayTime <= 0L
                ? executor.submit(run)
                : executor.schedule(run, delayTime, unit);
        return new Disposable() {
            @Override
            public void dispose() {
                future.cancel(true);
            }

            @Override
            public boolean isDisposed() {
                return future.isDone();
            }
        };
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
