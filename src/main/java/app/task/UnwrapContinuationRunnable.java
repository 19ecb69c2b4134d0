/*
 * Works like ContinuationRunnable, but the continuation returns a Task2 whose own outcome
 * completes tcs. A null task completes tcs with null at once. Otherwise continueWith attaches a
 * second continuation that, when the inner task finishes, checks the token, then cancellation,
 * then fault, then the result, in that order. A token enabled while the inner task ran still
 * cancels tcs.
 */
package app.task;

import java.util.concurrent.CancellationException;

import app.completion.TaskCompletionSource2;
import app.metadata.ValueHolder;

public final class UnwrapContinuationRunnable implements Runnable {
    public final ValueHolder token;
    public final TaskCompletionSource2 tcs;
    public final Continuation<Object, Task2<Object>> continuation;
    public final Task2 task;

    public UnwrapContinuationRunnable(ValueHolder token, TaskCompletionSource2 tcs,
                                      Continuation<Object, Task2<Object>> continuation, Task2 task) {
        this.token = token;
        this.tcs = tcs;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public void run() {
        // The token is checked before the continuation runs and again after the inner task ends,
        // so cancellation takes effect at either point.
        if (token != null && token.isEnabled()) {
            tcs.setCancelled();
            return;
        }

        try {
            Task2<Object> result = continuation.then(task);
            if (result == null) {
                tcs.setResult(null);
            } else {
                result.continueWith(new Continuation<Object, Void>() {
                    @Override
                    public Void then(Task2<Object> task) throws Exception {
                        if (token != null && token.isEnabled()) {
                            tcs.setCancelled();
                        } else if (task.isCancelled()) {
                            tcs.setCancelled();
                        } else if (task.isFaulted()) {
                            tcs.setError(task.getError());
                        } else {
                            tcs.setResult(task.getResult());
                        }
                        return null;
                    }
                });
            }
        } catch (CancellationException e) {
            tcs.setCancelled();
        } catch (Exception e) {
            tcs.setError(e);
        }
    }
}
