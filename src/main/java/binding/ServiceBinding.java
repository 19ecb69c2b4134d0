package binding;

import app.reactive.Scheduler;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.TimeUnit;

/**
 * The app's Rx trampoline scheduler: a task runs on the calling thread, after its delay.
 */
public class ServiceBinding extends Scheduler {
    public static final ServiceBinding INSTANCE = new ServiceBinding();

    @Override
    public Worker createWorker() {
        return new Worker() {
            public volatile boolean disposed;

            @Override
            public Disposable schedule(Runnable run, long delayTime, TimeUnit unit) {
                if (disposed) {
                    return EmptyDisposable.INSTANCE;
                }
                if (delayTime > 0L) {
                    try {
                        unit.sleep(delayTime);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return EmptyDisposable.INSTANCE;
                    }
                }
                run.run();
                return EmptyDisposable.INSTANCE;
            }

            @Override
            public void dispose() {
                disposed = true;
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };
    }
}
