/*
 * Runs one continuation against a finished task and moves its outcome into a
 * TaskCompletionSource2. An enabled token cancels tcs without calling the continuation. A returned
 * value becomes the result, a CancellationException cancels, and any other Exception becomes the
 * error.
 */
package app.task;

import java.util.concurrent.CancellationException;

import app.completion.TaskCompletionSource2;
import app.metadata.ValueHolder;

public final class ContinuationRunnable implements Runnable {
    public final ValueHolder token;
    public final TaskCompletionSource2 tcs;
    public final Continuation<Object, Object> continuation;
    public final Task2 task;

    public ContinuationRunnable(ValueHolder token, TaskCompletionSource2 tcs,
                                Continuation<Object, Object> continuation, Task2 task) {
        this.token = token;
        this.tcs = tcs;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public void run() {
        if (token != null && token.isEnabled()) {
            tcs.setCancelled();
            return;
        }

        try {
            Object result = continuation.then(task);
            tcs.setResult(result);
        } catch (CancellationException e) {
            tcs.setCancelled();
        } catch (Exception e) {
            tcs.setError(e);
        }
    }
}
