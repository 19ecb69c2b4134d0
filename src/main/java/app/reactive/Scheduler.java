package app.reactive;

import app.crypto.ErrorReporter;
import app.rx2.RxPlugins;
import app.util2.Throwables;
import io.reactivex.disposables.Disposable;
import schedulers.ExecutorWorker;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the workers created by subclasses.
 */
public abstract class Scheduler {

    /**
     * Creates a worker that runs the tasks given to it.
     *
     * @return the Worker instance
     */
    public abstract Worker createWorker();

    /**
     * Tolerance for clock jumps when rescheduling periodic tasks; read from a system
     * property in minutes, 15 by default.
     */
    public static final long keepAliveNanos;

    static {
        // The property name is decoded by XOR with the repeating two-byte mask.
        byte[] nameBytes = {-23, -17, -87, -71, -24, -12, -13, -14, -1, -30, -9, -14, -23, -71, -1, -27, -14, -15, -17,
                -70, -17, -8, -9, -14, -23, -10, -11, -12, -2};
        byte[] mask = {-101, -105};
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            nameBytes[i] ^= mask[k];
        }
        // Minutes become nanoseconds: the default 15 gives 900,000,000,000 ns. A missing or
        // unparseable value uses 15.
        keepAliveNanos = TimeUnit.MINUTES.toNanos(Long.getLong(new String(nameBytes, StandardCharsets.UTF_8), 15L));
    }

    /**
     * Schedules the task without delay.
     *
     * @param run the task to schedule
     * @return the Disposable instance to dispose (cancel) the task
     */
    public Disposable scheduleDirect(Runnable run) {
        return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
    }

    /**
     * Schedules the task after the given delay on a new worker, which is disposed once the task has run.
     *
     * @param run   the task to execute
     * @param delay the delay
     * @param unit  the time unit of the delay
     * @return the Disposable instance to cancel the task
     */
    public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
        // Each call gets its own worker, and DisposeTask disposes it after the one run.
        final Worker w = createWorker();

        RxPlugins.onSchedule(run);

        DisposeTask task = new DisposeTask(run, w);

        w.schedule(task, delay, unit);

        return task;
    }

    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay,
                                                 long period, TimeUnit unit) {
        // The worker lives until the task is disposed or its run throws.
        final Worker w = createWorker();

        RxPlugins.onSchedule(run);

        DisposableTask task = new DisposableTask(run, w);

        Disposable d = w.schedulePeriodically(task, initialDelay, period, unit);
        // A rejected schedule is passed back unchanged so the caller can detect it.
        if (d == EmptyDisposable.INSTANCE) {
            return d;
        }

        return task;
    }

    public static final class DisposeTask implements Disposable, Runnable {

        public final Runnable runnable;
        public final Worker worker;
        public Thread thread;

        public DisposeTask(Runnable runnable, Worker worker) {
            this.runnable = runnable;
            this.worker = worker;
        }

        @Override
        public void run() {
            // Recorded so dispose() can tell whether it is called from inside this task.
            thread = Thread.currentThread();
            try {
                runnable.run();
            } finally {
                // Runs even when the task throws, so the worker never outlives the run.
                dispose();
                thread = null;
            }
        }

        @Override
        public void dispose() {
            if (thread == Thread.currentThread() && worker instanceof ExecutorWorker) {
                // Disposed from its own task: only shut the executor down
                ExecutorWorker executorWorker = (ExecutorWorker) worker;
                // The flag turns repeated calls into no-ops.
                if (!executorWorker.disposed) {
                    executorWorker.disposed = true;
                    executorWorker.executor.shutdown();
                }
                return;
            }
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }
    }

    public abstract static class Worker implements Disposable {
        /**
         * Schedules the specified action after the given delay.
         *
         * @param run       the task to execute
         * @param delayTime the time value to delay the execution
         * @param unit      the time unit to interpret the time value
         * @return the {@link Disposable} that lets one cancel this particular task.
         */
        public abstract Disposable schedule(Runnable run, long delayTime, TimeUnit unit);

        /**
         * Schedules the specified action for execution without delay.
         *
         * @param run the task to execute
         * @return the {@link Disposable} that lets one cancel this particular task.
         */
        public Disposable scheduleNow(Runnable run) {
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }

        public Disposable schedulePeriodically(Runnable run,
                                               final long initialDelay, final long period, final TimeUnit unit) {
            // sd starts out holding first. Until the first run reschedules, disposing sd cancels
            // the pending first run.
            final SequentialDisposable first = new SequentialDisposable();

            final SequentialDisposable sd = new SequentialDisposable(first);

            RxPlugins.onSchedule(run);

            long periodInNanoseconds = unit.toNanos(period);
            long firstNowNanoseconds = now(TimeUnit.NANOSECONDS);
            long firstStartInNanoseconds = firstNowNanoseconds + unit.toNanos(initialDelay);

            PeriodicTask periodicTask = new PeriodicTask(firstStartInNanoseconds, run, firstNowNanoseconds, sd, periodInNanoseconds);
            Disposable d = schedule(periodicTask, initialDelay, unit);
            // Rejected: sd is not returned and no periodic run happens.
            if (d == EmptyDisposable.INSTANCE) {
                return d;
            }

            first.replace(d);
            return sd;
        }

        /**
         * This uses the wall clock at millisecond resolution, so it can jump. PeriodicTask allows
         * for that with keepAliveNanos.
         */
        public long now(TimeUnit unit) {
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        /**
         * Computes each tick from a fixed start, so late runs do not push later ticks back.
         */
        public final class PeriodicTask implements Runnable {
            public final Runnable runnable;
            public final SequentialDisposable task;
            public final long periodInNanoseconds;

            public long count;
            public long lastNowNanoseconds;
            public long startInNanoseconds;

            public PeriodicTask(long firstStartInNanoseconds, Runnable runnable,
                                long firstNowNanoseconds, SequentialDisposable sd, long periodInNanoseconds) {

                this.runnable = runnable;
                this.task = sd;
                this.periodInNanoseconds = periodInNanoseconds;

                this.lastNowNanoseconds = firstNowNanoseconds;
                this.startInNanoseconds = firstStartInNanoseconds;
            }

            @Override
            public void run() {
                // If this throws, no further run is scheduled.
                runnable.run();

                if (!task.isDisposed()) {
                    long nextTick;

                    long nowNanoseconds = now(TimeUnit.NANOSECONDS);

                    // The clock jumped back beyond the tolerance, or forward past one period plus
                    // the tolerance. Example: with a 1 s period and 15 min tolerance, a 20 min
                    // jump restarts the count from now.
                    if (keepAliveNanos + nowNanoseconds < lastNowNanoseconds
                            || nowNanoseconds >= lastNowNanoseconds + periodInNanoseconds + keepAliveNanos) {
                        nextTick = nowNanoseconds + periodInNanoseconds;
                        /*
                         * Shift the start point back by the drift as if the whole thing
                         * started count periods ago.
                         */
                        startInNanoseconds = nextTick - (periodInNanoseconds * (++count));
                    } else {
                        // Example: start 0, period 1000 ns, count 3 gives tick 3000. A late run
                        // gets a shorter delay, which can be zero or negative.
                        nextTick = startInNanoseconds + (++count * periodInNanoseconds);
                    }

                    lastNowNanoseconds = nowNanoseconds;

                    long delay = nextTick - nowNanoseconds;
                    // Replacing the inner disposable keeps sd pointing at the pending run, so
                    // disposing sd cancels it.
                    task.replace(schedule(this, delay, TimeUnit.NANOSECONDS));
                }
            }
        }
    }

    public static final class DisposableTask implements Disposable, Runnable {
        public volatile boolean disposed;
        public final Runnable runnable;
        public final Worker worker;

        public DisposableTask(Runnable runnable, Worker worker) {
            this.runnable = runnable;
            this.worker = worker;
        }

        @Override
        public void run() {
            // A disposed task skips its run, even if it was already queued.
            if (!disposed)
                try {
                    runnable.run();
                } catch (Throwable exc) {
                    // The error is reported and the worker is disposed, which stops further
                    // periodic runs. Then the error is rethrown.
                    ErrorReporter.rethrowIfFatal(exc);
                    worker.dispose();
                    throw Throwables.propagate(exc);
                }
        }

        @Override
        public void dispose() {
            // The flag is set first, so a run that has not started yet is skipped.
            disposed = true;
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
