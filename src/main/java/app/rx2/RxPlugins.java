/*
 * Global hooks for reactive code: a settable error consumer, a wrapper that runs a scheduler
 * factory and rejects a null result, and a null check for scheduled runnables. onError reads the
 * handler once and wraps any error outside a listed set of bug-type exceptions in
 * UndeliverableException. It then passes the error to the handler. If no handler is set, or the
 * handler throws, it prints the error and passes it to the current thread's uncaught-exception
 * handler.
 */
package app.rx2;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.reactive.Scheduler;

import io.reactivex.functions.Consumer;

import app.util2.Throwables;

public final class RxPlugins {

    @Nullable
    public static volatile Consumer<? super Throwable> errorHandler;

    @NonNull
    public static Scheduler callNonNull(@NonNull Callable<Scheduler> s) {
        // Any throwable goes to Throwables.propagate, and its result is thrown; this includes a
        // failure inside the callable and the NullPointerException from a null scheduler.
        try {
            Scheduler u = s.call();
            byte[] message = {};
            byte[] key = {37, 47};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            return Objects.requireNonNull(u, new String(message, StandardCharsets.UTF_8));
        } catch (Throwable e) {
            throw Throwables.propagate (e);
        }
    }

    public static void onError(@Nullable Throwable error) {
        // Copying the field into a local makes the null check and the call below use the same
        // handler, even if another thread changes errorHandler in between.
        Consumer<? super Throwable> f = errorHandler;

        // A null error is replaced by a NullPointerException, so the handler and the fallback
        // always get an object to report.
        if (error == null) {
            byte[] message = {};
            byte[] key = {18, 21};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            error = new NullPointerException(new String(message, StandardCharsets.UTF_8));
        } else {
            // errors that do not point to a bug are wrapped as undeliverable
            if (!(error instanceof OnErrorNotImplementedException)
                    && !(error instanceof MissingBackpressureException)
                    && !(error instanceof IllegalStateException)
                    && !(error instanceof NullPointerException)
                    && !(error instanceof IllegalArgumentException)
                    && !(error instanceof CompositeException)) {
                // The instanceof checks also match subclasses. For example, an IOException comes
                // out as an UndeliverableException wrapping it, while an IllegalStateException is
                // passed on unchanged.
                error = new UndeliverableException(error);
            }
        }

        if (f != null) {
            try {
                f.accept(error);

                // The fallback below is skipped only when the handler returns normally.
                return;
            } catch (Throwable e) {
                // When the handler itself throws, its exception is reported first and control
                // falls through. The original error is then reported too, so two reports reach the
                // uncaught-exception handler.
                e.printStackTrace();
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

        error.printStackTrace();
        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
    }

    @NonNull
    public static Runnable onSchedule(@NonNull Runnable run) {
        byte[] message = {};
        byte[] key = {-54, -40};
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            message[i] ^= key[k];
        }
        // Returns the same runnable unchanged; the only effect is a NullPointerException when run
        // is null.
        return Objects.requireNonNull(run, new String(message, StandardCharsets.UTF_8));
    }
}
