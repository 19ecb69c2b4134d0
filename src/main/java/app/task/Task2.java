package app.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.completion.TaskCompletionSource2;

/**
 * The result of an asynchronous operation: completed once, with a result, an error or a
 * cancellation. Continuations added before or after completion run once it is complete.
 */
public class Task2<TResult> {

    /** Runs a continuation on the thread that completes the task (or that adds it, if already complete). */
    public static final Executor IMMEDIATE_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private final Object lock = new Object();
    private boolean complete;
    private boolean cancelled;
    private TResult result;
    private Exception error;
    private List<Continuation<TResult, Void>> continuations = new ArrayList<>();

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            return error != null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !cancelled && error == null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <R> Task2<R> onComplete(Executor executor, Object continuation) {
        return continueWith((Continuation) continuation, executor);
    }

    public <R> Task2<R> continueWith(Continuation<TResult, R> continuation) {
        return continueWith(continuation, IMMEDIATE_EXECUTOR);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <R> Task2<R> continueWith(Continuation<TResult, R> continuation, Executor executor) {
        TaskCompletionSource2 tcs = new TaskCompletionSource2();
        Continuation wrapped = new ExecutorContinuation(this, tcs, (Continuation) continuation, executor, null);
        boolean done;
        synchronized (lock) {
            done = complete;
            if (!done) {
                continuations.add(wrapped);
            }
        }
        if (done) {
            runContinuation(wrapped);
        }
        return (Task2<R>) tcs.task;
    }

    public boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        runContinuations();
        return true;
    }

    public boolean trySetError(Exception value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            error = value;
        }
        runContinuations();
        return true;
    }

    public boolean trySetCancelled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            cancelled = true;
        }
        runContinuations();
        return true;
    }

    private void runContinuations() {
        List<Continuation<TResult, Void>> pending;
        synchronized (lock) {
            pending = continuations;
            continuations = null;
        }
        for (Continuation<TResult, Void> continuation : pending) {
            runContinuation(continuation);
        }
    }

    private void runContinuation(Continuation<TResult, ?> continuation) {
        try {
            continuation.then(this);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
