/*
 * Defers a value-returning continuation to an executor. When then is called, a
 * ContinuationRunnable is queued, and it later writes the result, error or cancellation into tcs.
 * An exception thrown by execute itself is wrapped in ExecutorException and set as tcs's error.
 */
package app.task;

import bolts.ExecutorException;

import java.util.concurrent.Executor;

import app.completion.TaskCompletionSource2;
import app.metadata.ValueHolder;

public class ExecutorContinuation implements Continuation<Object, Object> {
    public final TaskCompletionSource2 tcs;
    public final Continuation<Object, Object> continuation;
    public final Executor executor;
    public final ValueHolder cancellationToken;

    public ExecutorContinuation(Task2 task, TaskCompletionSource2 tcs,
                                Continuation<Object, Object> continuation, Executor executor,
                                ValueHolder cancellationToken) {
        this.tcs = tcs;
        this.continuation = continuation;
        this.executor = executor;
        this.cancellationToken = cancellationToken;
    }

    @Override
    public Object then(Task2 task) throws Exception {
        try {
            executor.execute(new ContinuationRunnable(cancellationToken, tcs, continuation, task));
        } catch (Exception e) {
            tcs.setError(new ExecutorException(e));
        }
        // This return value carries nothing; the result reaches callers only through tcs.
        return null;
    }

}
